/*
 * A clickable span that passes clicks to a View.OnClickListener and draws its text in a fixed
 * color, underlined by default; onRelease drops the listener.
 */
package com.bytedance.ttgame.sdk.module.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/**
 * JvmOverloads lets Java callers leave out the underline flag, which defaults to true.
 */
class HyperlinkClickableSpan @JvmOverloads constructor(
    private var mListener: View.OnClickListener?,
    private val mColor: Int,
    private val mUnderlineText: Boolean = true
) : ClickableSpan() {

    override fun onClick(view: View) {

        mListener?.onClick(view)
    }

    override fun updateDrawState(tp: TextPaint) {

        tp.color = mColor
        tp.isUnderlineText = mUnderlineText
    }

    /**
     * Once the listener is cleared, later clicks on the span do nothing.
     */
    fun onRelease() {

        if (mListener != null) {
            mListener = null
        }
    }
}
