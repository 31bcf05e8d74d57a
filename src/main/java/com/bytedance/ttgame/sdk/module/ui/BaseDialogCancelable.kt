/*
 * Shows a non-cancelable confirm dialog with OK and Cancel buttons, each of which dismisses it and
 * then calls its own listener. The constructors inflate the layout and cache the views. Either
 * show overload then sets the text, rewires both buttons and posts show() to the UI thread. The
 * second overload can also relabel the buttons. Skin registration is tied to onStart and onStop,
 * as in BaseDialog.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.bytedance.melbevia.framework.module.widget.LifecycleDialog
import com.bytedance.ttgame.gsdk_base_common_ui.R
import com.bytedance.ttgame.sdk.module.skin.SkinManager

open class BaseDialogCancelable : LifecycleDialog {

    /**
     * Kept so the view registered in onStart is the one unregistered in onStop.
     */
    private lateinit var contentView: View
    private lateinit var tvContent: TextView
    private lateinit var btnOk: Button
    private lateinit var btnCancel: Button
    private val activity: Activity

    constructor(activity: Activity) : super(activity, R.style.gsdk_base_dialog_style) {

        this.activity = activity
        init()
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {

        this.activity = activity
        init()
    }

    /**
     * Both constructors run this, so every lateinit view is set before show reads it.
     */
    private fun init() {

        val view = LayoutInflater.from(activity).inflate(R.layout.gsdk_base_dialog_cancelable, null)
        view?.let {
            contentView = view
            tvContent = view.findViewById(R.id.tv_content)
            btnOk = view.findViewById(R.id.btn_ok)
            btnCancel = view.findViewById(R.id.btn_cancel)
            setContentView(view)
        }
    }

    /**
     * Button labels are left as they already are, whether from the layout or from an earlier call
     * to the relabeling overload.
     */
    fun show(
        content: String?,
        okListener: BaseDialogCancelable.OnClickListener,
        cancelListener: BaseDialogCancelable.OnClickListener
    ) {

        tvContent.text = content
        //button: ok
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // The check keeps dismiss from running on a dialog that is already hidden; the
                // listener is called after that in every case.
                if (isShowing) {
                    dismiss()
                }
                okListener.onClicked()
            }
        })

        //button: cancel
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                // Cancel behaves the same as OK and differs only in which listener is called.
                if (isShowing) {
                    dismiss()
                }
                cancelListener.onClicked()
            }
        })

        // If the activity is finishing or the dialog is already up, nothing is shown, but the new
        // text and listeners still replace the old ones.
        if (!isShowing && !activity.isFinishing) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    show()
                }
            })
        }

        // Back presses and outside taps are ignored, so the dialog only closes through one of the
        // two buttons.
        setCancelable(false)
    }

    fun show(
        content: String?, okText: String?, cancelText: String?,
        okListener: BaseDialogCancelable.OnClickListener,
        cancelListener: BaseDialogCancelable.OnClickListener
    ) {

        tvContent.text = content

        // A null label keeps the button's current text rather than blanking it.
        if (okText != null) {
            btnOk.setText(okText)
        }

        if (cancelText != null) {
            btnCancel.setText(cancelText)
        }
        //button: ok
        btnOk.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isShowing) {
                    dismiss()
                }
                okListener.onClicked()
            }
        })

        //button: cancel
        btnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isShowing) {
                    dismiss()
                }

                cancelListener.onClicked()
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

    interface OnClickListener {
        fun onClicked()
    }
}
