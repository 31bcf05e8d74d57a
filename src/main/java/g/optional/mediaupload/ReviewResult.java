package g.optional.mediaupload;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a review request (the data of Request.requestReviewImage): the verdict, and the
 * address of the reviewed image.
 */
public class ReviewResult {
    @SerializedName("review_result")
    private Boolean reviewResult;
    @SerializedName("image_url")
    private String imageUrl;

    /** The verdict; null when the server gave none. */
    public Boolean getReviewResult() {
        return reviewResult;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
