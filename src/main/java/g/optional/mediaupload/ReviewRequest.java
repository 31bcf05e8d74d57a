package g.optional.mediaupload;

import com.google.gson.annotations.SerializedName;

/**
 * The body of a review request (Request.requestReviewImage): the image token, the image
 * (ReviewImage), and the secure headers of ISecureService.
 */
public class ReviewRequest {
    @SerializedName("image_token")
    private final String imageToken;
    @SerializedName("image")
    private final ReviewImage image;
    @SerializedName("secure_headers")
    private final String secureHeaders;

    public ReviewRequest(String imageToken, ReviewImage image, String secureHeaders) {
        this.imageToken = imageToken;
        this.image = image;
        this.secureHeaders = secureHeaders;
    }
}
