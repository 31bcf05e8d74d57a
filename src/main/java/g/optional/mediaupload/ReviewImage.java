package g.optional.mediaupload;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a review request (part of ReviewRequest): whether it is to be reviewed, and
 * where the uploader stored it (empty: the image last uploaded with the request's token).
 */
public class ReviewImage {
    @SerializedName("need_review")
    private final boolean needReview;
    @SerializedName("store_uri")
    private final String storeUri;

    public ReviewImage(boolean needReview, String storeUri) {
        this.needReview = needReview;
        this.storeUri = storeUri;
    }
}
