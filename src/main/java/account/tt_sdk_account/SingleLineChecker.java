/*
 * Reports asynchronously whether a TextView's trimmed text fits on one line at the view's laid-out
 * width. It measures once, after the next layout pass.
 */
package account.tt_sdk_account;

import android.text.TextPaint;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class SingleLineChecker {
    public interface SingleLineCallback {
        void isSingleLine(boolean isSingleLine);
    }
    
    public static void isSingleLine(final TextView tv, final SingleLineCallback callback) {
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            // The listener removes itself first so the check runs once per call.
            tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            TextPaint paint1 = tv.getPaint();
            paint1.setTextSize(tv.getTextSize());
            int width = (int) paint1.measureText(tv.getText().toString().trim());
            // Compares against the width minus padding. Text of 300px in a 320px view with 16px
            // padding on each side leaves 288, so the result is false.
            if (width > tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight()) {
                callback.isSingleLine(false);
            } else {
                callback.isSingleLine(true);
            }
            }
        });
    }
}
