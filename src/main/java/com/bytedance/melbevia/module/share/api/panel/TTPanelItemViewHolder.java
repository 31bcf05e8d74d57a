/*
 * Holds one share panel row for a RecyclerView, looking up its icon and text views once at
 * construction so binding code can set them without repeating findViewById.
 */
package com.bytedance.melbevia.module.share.api.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.module.share.api.R;

public class TTPanelItemViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView text;

    /**
     * 创建一个 ViewHolder
     */
    public TTPanelItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        text = itemView.findViewById(R.id.text);
    }
}
