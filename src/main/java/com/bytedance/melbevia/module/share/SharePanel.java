/*
 * Builds and shows the panel in one static call. A RecyclerView in a four-column grid lists the
 * channels, and a one-element flag, shared by the item click handler and the dismiss listener,
 * tells the dismissal whether a channel was chosen. The callback is optional, but the picked
 * listener is called without a null check. Labels come from string resources named after each
 * channel, with the channel name as a fallback.
 */
package com.bytedance.melbevia.module.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.melbevia.module.share.api.R;
import com.bytedance.melbevia.module.share.api.TTPanelItemType;
import com.bytedance.melbevia.module.share.api.panel.ITTPanelItem;
import com.bytedance.melbevia.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.melbevia.module.share.api.panel.TTPanelItemViewHolder;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;

import java.util.List;

/**
 * The share panel: a dialog at the bottom of the screen with one item a channel. Tapping an item
 * tells the callback (onPanelClick), closes the panel (onPanelDismiss(true)) and hands the channel
 * to the listener; the back key or a tap outside closes it without one (onPanelDismiss(false)).
 */
class SharePanel {

    interface OnChannelPicked {
        void onPicked(TTShareItemType channel);
    }

    /**
     * Returns the dialog already showing, so the caller can dismiss it later.
     */
    static Dialog show(Activity activity, List<TTShareItemType> channels, OnTTPanelActionCallback callback,
            OnChannelPicked picked) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View content = LayoutInflater.from(activity).inflate(R.layout.gsdk_share_panel, null);
        RecyclerView items = content.findViewById(R.id.gsdk_share_panel_items);
        // Four items a row: six channels give two rows, of four and two.
        items.setLayoutManager(new GridLayoutManager(activity, 4));
        // An array rather than a local boolean so the lambdas can change it; it stays true once
        // any item is tapped.
        boolean[] clicked = {false};
        items.setAdapter(new RecyclerView.Adapter<TTPanelItemViewHolder>() {
            @NonNull
            @Override
            public TTPanelItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new TTPanelItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.gsdk_share_panel_item, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull TTPanelItemViewHolder holder, int position) {
                TTShareItemType channel = channels.get(position);
                // Every channel shows the same system share icon; only the label differs.
                holder.icon.setImageResource(android.R.drawable.ic_menu_share);
                holder.text.setText(label(activity, channel));
                holder.itemView.setOnClickListener(v -> {
                    // Ignores taps after the first, so a fast double tap cannot pick two channels
                    // or notify twice.
                    if (clicked[0]) {
                        return;
                    }
                    // Set before dismiss() so the dismiss listener reports true; the channel is
                    // handed on only after the dialog is closed.
                    clicked[0] = true;
                    if (callback != null) {
                        callback.onPanelClick(new PanelItem(channel));
                    }
                    dialog.dismiss();
                    picked.onPicked(channel);
                });
            }

            @Override
            public int getItemCount() {
                return channels.size();
            }
        });
        dialog.setContentView(content);
        // A tap outside cancels and so dismisses the dialog, with the flag still false.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnShowListener(d -> {
            if (callback != null) {
                callback.onPanelShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (callback != null) {
                callback.onPanelDismiss(clicked[0]);
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Anchored to the bottom and stretched to the full width, as tall as its items.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
        return dialog;
    }

    private static String label(Activity activity, TTShareItemType channel) {
        String name = TTShareItemType.getChannel(channel);
        int id = activity.getResources().getIdentifier("gsdk_share_channel_" + name, "string",
                activity.getPackageName());
        // getIdentifier answers 0 when no such string exists, so the raw channel name is shown
        // instead.
        return id != 0 ? activity.getString(id) : name;
    }

    /** A channel of the panel, as OnTTPanelActionCallback.onPanelClick gets it. */
    static class PanelItem implements ITTPanelItem {
        private final TTShareItemType mType;

        PanelItem(TTShareItemType type) {
            mType = type;
        }

        @Override
        public TTPanelItemType getItemType() {
            return mType;
        }
    }
}
