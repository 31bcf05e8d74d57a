/*
 * Draws each entry of a string ScrollPicker, scaling text size and colour with how far an item is
 * from the selected slot. The base class supplies the data, the item size, the orientation and the
 * per-item offsets passed into drawItem. This class turns those values into a TextPaint size and
 * colour, wraps the text in a StaticLayout of width maxLineWidth, and centres it within the item.
 * Sizes, colours, line width and alignment come from XML attributes, from setters, or from the
 * defaults.
 */
package com.bytedance.ttgame.sdk.module.account.agegate.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.bytedance.ttgame.module.account.impl.R;

import account.tt_sdk_account.ColorUtils;
import account.tt_sdk_account.ScrollPicker;

import java.util.List;

public class StringScrollPicker extends ScrollPicker<String> {

    private int viewWidth, viewHeight;
    private int minTextSize = 24; //item text size
    private int maxTextSize = 32; //selected item text size
    private int startColor = Color.BLACK;   //item - start color
    private int endColor = Color.GRAY;      //item - end Color
    /**
     * A value of -1 means unset, and onSizeChanged then replaces it with the item width.
     */
    private int maxLineWidth = -1;
    private TextPaint textPaint;
    private Alignment alignment = Alignment.ALIGN_CENTER;

    public StringScrollPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StringScrollPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.gsdk_account_string_scroll_picker);
            minTextSize = ta.getDimensionPixelSize(R.styleable.gsdk_account_string_scroll_picker_min_text_size, minTextSize);
            maxTextSize = ta.getDimensionPixelSize(R.styleable.gsdk_account_string_scroll_picker_max_text_size, maxTextSize);
            startColor = ta.getColor(R.styleable.gsdk_account_string_scroll_picker_start_color, startColor);
            endColor = ta.getColor(R.styleable.gsdk_account_string_scroll_picker_end_color, endColor);
            maxLineWidth = ta.getDimensionPixelSize(R.styleable.gsdk_account_string_scroll_picker_max_line_width, maxLineWidth);
            // Attribute value 2 maps to ALIGN_NORMAL and 3 to ALIGN_OPPOSITE; 1 or any other value
            // maps to ALIGN_CENTER.
            int alignment = ta.getInt(R.styleable.gsdk_account_string_scroll_picker_alignment, 1);
            if (alignment == 2) {
                this.alignment = Alignment.ALIGN_NORMAL;
            } else if (alignment == 3) {
                this.alignment = Alignment.ALIGN_OPPOSITE;
            } else {
                this.alignment = Alignment.ALIGN_CENTER;
            }
            ta.recycle();
        }
    }

    public void setColor(int start, int end) {
        startColor = start;
        endColor = end;
        // invalidate requests a redraw so the new colours apply at once. setMaxLineWidth and
        // setAlignment do not request one, so their values take effect at the next draw.
        invalidate();
    }

    public void setTextSize(int min, int max) {
        minTextSize = min;
        maxTextSize = max;
        invalidate();
    }

    public int getStartColor() {
        return startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public int getMinTextSize() {
        return minTextSize;
    }

    public int getMaxTextSize() {
        return maxTextSize;
    }

    public int getMaxLineWidth() {
        return maxLineWidth;
    }

    public void setMaxLineWidth(int maxLineWidth) {
        this.maxLineWidth = maxLineWidth;
    }

    public Alignment getAlignment() {
        return alignment;
    }

    public void setAlignment(Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Only an unset width is filled in. A width from XML or setMaxLineWidth survives resizing,
        // and a width taken from the first item width is kept on later size changes.
        if (maxLineWidth < 0) {
            maxLineWidth = getItemWidth();
        }

    }

    @Override
    public void drawItem(Canvas canvas, List<String> data, int index, int relativePos, float preferredSize, float suggestSize) {
        CharSequence text = data.get(index);
        int maxHeight = getItemSize();
        // Example with sizes 24 and 32 and an item size of 100: the centre item at offset 25 gets
        // 24 + 8 * 75 / 100 = 30, and a previous item at offset 40 gets 24 + 8 * 40 / 100 = 27.2.
        // A previous item with a negative offset, or a next item with a positive one, stays at 24.
        if (relativePos == -1) {
            //prev
            if (preferredSize < 0) {
                textPaint.setTextSize(minTextSize);
            } else {
                textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * preferredSize / maxHeight);
            }
        } else if (relativePos == 0) {
            //center
            textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * (maxHeight - Math.abs(preferredSize)) / maxHeight);
        } else if (relativePos == 1) {
            //next
            if (preferredSize > 0) {
                textPaint.setTextSize(minTextSize);
            } else {
                textPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * -preferredSize / maxHeight);
            }
        } else {
            // Items beyond the immediate neighbours are drawn at the minimum size.
            textPaint.setTextSize(minTextSize);
        }
        // Text wraps at maxLineWidth with no extra line spacing, and the null truncation means
        // long text wraps rather than being ellipsized.
        StaticLayout staticLayout = new StaticLayout(text, 0, text.length(), textPaint, maxLineWidth, alignment, 1, 0, true, null, 0);
        float x = 0, y = 0, lineWidth = staticLayout.getWidth();
        // suggestSize shifts the item along the scroll axis, while the layout is centred inside
        // the item on the other axis.
        if (isHorizontal()) {
            x = (suggestSize + (getItemWidth() - lineWidth) / 2);
            y = (getItemHeight() - staticLayout.getHeight()) / 2;
        } else {
            x = (getItemWidth() - lineWidth) / 2;
            y = (suggestSize + (getItemHeight() - staticLayout.getHeight()) / 2);
        }
        updatePaintColor(relativePos, maxHeight, preferredSize);
        // save and restore keep this translation from shifting items drawn after this one.
        canvas.save();

        canvas.translate(x, y);
        staticLayout.draw(canvas);
        canvas.restore();
    }

    private void updatePaintColor(int pos, int maxSize, float preferredSize) {
        int color = endColor;
        if (pos == -1 || pos == 1) {
            // previous or next
            if ((pos == -1 && preferredSize < 0) || (pos == 1 && preferredSize > 0)) {
                color = endColor;
            } else {
                // A neighbour moving toward the centre gets rate 1 minus the offset fraction, so
                // offset 40 of 100 gives 0.6. The centre item gets the offset fraction itself, so
                // 25 of 100 gives 0.25. Both rates go to ColorUtils.computeGradientColor with
                // startColor and endColor, and items beyond the neighbours keep endColor.
                float rate = (maxSize - Math.abs(preferredSize)) / maxSize;
                color = ColorUtils.computeGradientColor(startColor, endColor, rate);
            }
        } else if (pos == 0) {
            // center
            float rate = Math.abs(preferredSize) / maxSize;
            color = ColorUtils.computeGradientColor(startColor, endColor, rate);
        }
        textPaint.setColor(color);
    }

    public void setCurrentSelectedItem(String item) {
        if (item == null) {
            return;
        }
        List<String> data = getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        // The loop does not stop at a match, so with duplicate strings the last match is selected.
        // With no match the selection is unchanged.
        for (int i = 0; i < data.size(); i++) {
            if (item.equals(data.get(i))) {
                setSelectedPosition(i);
            }
        }
    }
}
