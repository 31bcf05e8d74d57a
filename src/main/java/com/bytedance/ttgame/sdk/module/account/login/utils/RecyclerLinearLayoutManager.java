package com.bytedance.ttgame.sdk.module.account.login.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical list that grows with its items up to maxHeight pixels, then scrolls. */
public class RecyclerLinearLayoutManager extends LinearLayoutManager {
    private final int maxHeight;

    public RecyclerLinearLayoutManager(Context context, int maxHeight) {
        super(context);
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMeasuredDimension(int widthSize, int heightSize) {
        super.setMeasuredDimension(widthSize, Math.min(heightSize, maxHeight));
    }
}
