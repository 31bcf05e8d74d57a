/*
 * Shows a modal, non-cancelable message dialog with one OK button. The constructor inflates the
 * layout and binds the text view and button. A show overload then sets the text and makes OK
 * dismiss before calling the caller's listener. It posts the show to the UI thread only if the
 * dialog is not yet showing and the activity is not finishing. The second overload also turns one
 * substring into a link that notifies a listener and opens a WebviewDialog, and dismiss releases
 * that link's span.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.ttgame.gsdk_base_common_ui.R

class CommonDialog : Dialog {
    private val activity: Activity
    /**
     * Assigned only when inflation returns a view; otherwise reading it in show throws.
     */
    private lateinit var tvContent: TextView
    private lateinit var btnOk: Button

    /**
     * Kept so that dismiss can release it; it stays null unless the link overload ran.
     */
    private var clickableSpan: HyperlinkClickableSpan? = null

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
        init()
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        this.activity = activity
        init()
    }

    private fun init() {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.gsdk_base_dialog, null)
        if (view != null) {
            tvContent = view.findViewById(R.id.tv_content)
            btnOk = view.findViewById(R.id.btn_ok)
            setContentView(view)
        }
    }

    fun show(
        content: String?, listener: OnClickListener
    ) {
        tvContent.text = content
        btnOk.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
            listener.onClicked()
        }

        if (!isShowing && !activity.isFinishing) {
            activity.runOnUiThread { show() }
        }
        // With cancelable off, back presses and outside taps leave the dialog open, so only the OK
        // handler closes it.
        setCancelable(false)
    }

    fun show(
        content: String,
        spanContent: String,
        spanTitle: String,
        spanUrl: String,
        clickListener: OnClickListener,
        spanClickListener: OnClickListener
    ) {
        val spannable = Spannable.Factory.getInstance().newSpannable(content)
        try {
            clickableSpan = HyperlinkClickableSpan(
                { v ->
                    spanClickListener.onClicked()
                    WebviewDialog(activity).show(spanTitle, spanUrl, hide = true, isPortrait = false)
                },
                activity.resources.getColor(R.color.gsdk_base_color_hyperlink)
            )
            // For content "Read terms now" and spanContent "terms", the span covers 5 to 10; a
            // missing substring gives -1, which makes setSpan throw.
            spannable.setSpan(
                clickableSpan,
                content.indexOf(spanContent),
                content.indexOf(spanContent) + spanContent.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        } catch (e: Exception) {
            // span text not found in content: show the plain text without a link
        }
        tvContent.highlightColor = activity.resources.getColor(android.R.color.transparent)
        tvContent.text = spannable
        // Without this movement method, taps never reach the clickable span.
        tvContent.movementMethod = LinkMovementMethod.getInstance()

        btnOk.setOnClickListener {
            if (isShowing) {
                dismiss()
            }
            clickListener.onClicked()
        }

        if (!isShowing && !activity.isFinishing) {
            activity.runOnUiThread { show() }
        }
        setCancelable(false)
    }

    interface OnClickListener {
        fun onClicked()
    }

    override fun dismiss() {
        super.dismiss()
        clickableSpan?.onRelease()
    }
}
