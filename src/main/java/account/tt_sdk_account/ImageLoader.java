/*
 * Loads a remote image into an ImageView through Glide. The same drawable is shown while the image
 * loads and when it fails.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader {

    public static void setNetworkImage(Context context, ImageView imageView, String url,
            @DrawableRes int defaultIconResId) {
        // DiskCacheStrategy.ALL keeps both the downloaded data and the transformed result on disk,
        // so a repeat load of the same URL can skip the network.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(defaultIconResId)
                .error(defaultIconResId);

        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
