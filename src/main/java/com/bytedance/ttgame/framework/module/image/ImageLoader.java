/*
 * Loads an image from a URL into an ImageView with Glide, showing the same drawable resource while
 * the image loads and again if the load fails.
 */
package com.bytedance.ttgame.framework.module.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {
    public static void setNetworkImage(Context context, ImageView imageView, String url, int placeHolder) {
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder);
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
