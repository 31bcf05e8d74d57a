/*
 * Shows a web page in a non-cancelable dialog with a title bar and optional back and close
 * buttons, both of which just dismiss it. init inflates the layout and caches the views. Each show
 * call then sets the title, fakes a bold font, wires the buttons and builds a new AgentWeb inside
 * the container to load the URL. Only after that is show() posted to the UI thread.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Paint
import android.text.TextPaint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ttgame.gsdk_base_common_ui.R
import com.just.agentweb.AgentWeb

class BaseDialogWebview : Dialog {

    private lateinit var tvTitle: TextView
    private lateinit var btnBack: ImageView
    private lateinit var btnClose: ImageView
    /**
     * AgentWeb attaches its web view here each time show is called.
     */
    private lateinit var webViewContainer: FrameLayout
    private val activity: Activity

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
        init()
    }

    constructor(activity: Activity, themeResId: Int) : super(activity, themeResId) {
        this.activity = activity
        init()
    }

    private fun init() {

        val view = LayoutInflater.from(activity)
            .inflate(R.layout.gsdk_base_dialog_webview, null)
        view?.let {

            tvTitle = view.findViewById(R.id.tv_title)
            btnBack = view.findViewById(R.id.img_back)
            btnClose = view.findViewById(R.id.img_close)
            webViewContainer = view.findViewById(R.id.fl_webview)
            setContentView(view)
        }
    }

    /**
     * Shows both the back and the close buttons.
     */
    fun show(title: String, url: String) {
        show(title = title, url = url, returnable = true, closable = true)
    }

    fun show(title: String, url: String, returnable: Boolean, closable: Boolean) {

        tvTitle.text = title
        // GONE also removes the button's space from the title bar.
        btnBack.visibility = if (returnable) View.VISIBLE else View.GONE
        btnClose.visibility = if (closable) View.VISIBLE else View.GONE

        changeTextBold(tvTitle)

        btnBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isShowing) {
                    dismiss()
                }
            }
        })

        btnClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View) {
                if (isShowing) {
                    dismiss()
                }
            }
        })

        // The -1 layout params are MATCH_PARENT, so the page fills the container in both
        // directions.
        val mAgentWeb: AgentWeb = AgentWeb.with(activity)              //传入Activity or Fragment
            .setAgentWebParent(                 //传入AgentWeb的父控件
                webViewContainer,               //传入AgentWeb的父控件。
                FrameLayout.LayoutParams(-1, -1)
            )   //传入AgentWeb的父控件的布局参数.
            .useDefaultIndicator()
            .closeWebViewClientHelper()
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .createAgentWeb()
            .ready()
            .go(url)

        // The page starts loading even when the dialog is not shown because the activity is
        // finishing or it is already up.
        if (!isShowing
            && !activity.isFinishing
        ) {
            activity.runOnUiThread(object : Runnable {
                override fun run() {
                    show()
                }
            })
        }

        // Back presses and outside taps are ignored, so only the back or close buttons dismiss the
        // dialog.
        setCancelable(false)
    }

    private fun changeTextBold(view: TextView) {
        val paint: TextPaint = view.getPaint()
        // A FILL_AND_STROKE paint with width 1 draws an outline over each glyph, which thickens
        // the title without a bold typeface.
        paint.setStrokeWidth(1f)
        paint.setStyle(Paint.Style.FILL_AND_STROKE)
    }
}
