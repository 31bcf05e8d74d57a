/*
 * Clickable text span that passes clicks to an optional listener and draws its text underlined in
 * a color fixed at construction.
 */
package account.tt_sdk_account;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 可点击的span
 */
public class LinkClickSpan extends ClickableSpan {

    private View.OnClickListener listener;
    private int color;

    public LinkClickSpan(View.OnClickListener listener,int color){
        this.color = color;
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View view) {
        // With a null listener the span still looks like a link, but clicks do nothing.
        if(listener!=null){
            listener.onClick(view);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setColor(color);//设置字体颜色
        paint.setUnderlineText(true);//设置下划线
    }
}
