/*
 * Shows a non-cancelable message dialog with one OK button, optionally with a clickable link
 * inside the text that opens a BaseDialogWebview. Each constructor inflates the layout and caches
 * its views, so a show overload can then set the text, rewire the OK button and post show() to the
 * UI thread. Skin registration follows onStart and onStop, and dismiss drops the link span's
 * listener.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.melbevia.framework.module.widget.LifecycleDialog
import com.bytedance.ttgame.gsdk_base_common_ui.R
import com.bytedance.ttgame.sdk.module.skin.SkinManager

open class BaseDialog : LifecycleDialog{

    /**
     * Kept so onStart and onStop register and unregister the very same view with SkinManager.
     */
    private lateinit var contentView: View
    private lateinit var tvContent: TextView
    private lateinit var btnOk: Button
    private val activity: Activity

    /**
     * Set only by the link overload of show, so dismiss can release its listener; it stays null if
     * only the plain overload is used.
     */
    private var clickableSpan: HyperlinkClickableSpan? = null

    constructor(activity: Activity) : super(activity, R.style.gsdk_base_dialog_style) {

        this.activity = activity
        init()
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {

        this.activity = activity
        init()
    }

    /**
     * Called from both constructors, so the views exist before any show overload reads them.
     */
    private fun init() {

        val view = LayoutInflater.from(activity).inflate(R.layout.gsdk_base_dialog, null)
        view?.let {
            contentView = view
            tvContent = view.findViewById(R.id.tv_content)
            btnOk = view.findViewById(R.id.btn_ok)
            setContentView(view)
        }
    }

    /**
     * A null content leaves the TextView empty. Calling this again while the dialog is showing
     * still replaces the text and the listener.
     */
    fun show(content: String?, listener: BaseDialog.OnClickListener) {

        tvContent.text = content
        //button: ok
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The listener runs after the dialog is dismissed, whether or not it was still
                // showing.
                if (isShowing) {
                    dismiss()
                }
                listener.onClicked()
            }
        })

        // A finishing activity or an already visible dialog skips the show, but the text and
        // button set above still take effect.
        if (!isShowing && !activity.isFinishing) {
            // runOnUiThread runs the show at once when already on the UI thread, and otherwise
            // posts it.
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    show()
                }
            })
        }

        // With cancel disabled, the back key and outside taps do not close the dialog, so the OK
        // button is the only way out.
        setCancelable(false)
    }

    fun show(
        content: String,
        spanContent: String,
        spanTitle: String,
        spanUrl: String,
        clickListener: BaseDialog.OnClickListener,
        spanClickListener: BaseDialog.OnClickListener
    ) {

        val spannable: Spannable = Spannable.Factory.getInstance().newSpannable(content)

        try {
            // If spanContent is not in content, indexOf gives -1 and setSpan throws. The catch
            // then leaves the plain text with no link.
            clickableSpan = HyperlinkClickableSpan(
                object : View.OnClickListener {

                    override fun onClick(it: View) {
                        // The span listener is told first, and then a web dialog opens with a back
                        // button but no close button.
                        spanClickListener.onClicked()
                        BaseDialogWebview(activity).show(spanTitle, spanUrl, true, false)
                    }
                },
                activity.resources.getColor(R.color.gsdk_base_color_515050)
            )
            // Only the first match gets the link: for content "Read the Terms now" and spanContent
            // "Terms", the span covers indices 9 to 14.
            spannable.setSpan(
                clickableSpan,
                content.indexOf(spanContent),
                content.indexOf(spanContent) + spanContent.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

        } catch (e: Exception) {
            //ignore
        }

        // A transparent highlight keeps the link from flashing a colored background when it is
        // pressed.
        tvContent.highlightColor = activity.resources.getColor(android.R.color.transparent)
        tvContent.text = spannable
        // Without LinkMovementMethod, touches on the text never reach the span's onClick.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        //button: ok
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isShowing) {
                    dismiss()
                }
                clickListener.onClicked()
            }
        })

        if (!isShowing && !activity.isFinishing) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    show()
                }
            })
        }

        setCancelable(false)
    }

    interface OnClickListener {
        fun onClicked()
    }

    /**
     * The content view takes the skin while the dialog shows, and leaves the skin's list when it is
     * dismissed.
     */
    override fun onStart() {
        super.onStart()
        SkinManager.registerDialogView(activity, contentView, R.id.gsdk_base_dialog_background)
    }

    override fun onStop() {
        super.onStop()
        SkinManager.unregisterDialogView(contentView)
    }

    /**
     * After dismiss the link does nothing. Calling the link overload again builds a fresh span.
     */
    override fun dismiss() {
        super.dismiss()

        clickableSpan?.onRelease()
    }
}
