package g.optional.mediaupload;

import com.google.gson.annotations.SerializedName;

/**
 * The upload parameters that the media server gives for an image token (the data of
 * Request.acquireUploadParams): where the uploader sends the image, and the limits the image must
 * keep. A limit the server leaves out is null, and MediaUploadService then uses its own default.
 */
public class UploadParams {
    @SerializedName("upload_url")
    private String uploadUrl;
    @SerializedName("max_size")
    private Integer maxSize;
    @SerializedName("max_ratio")
    private String maxRatio;

    /** The address the image is sent to. */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /** The largest image size, in KB (ImageChecks.sizeInKb(File) measures in KB). */
    public Integer getMaxSize() {
        return maxSize;
    }

    /** The largest ratio of the image's longer side to its shorter one, as a number in a string. */
    public String getMaxRatio() {
        return maxRatio;
    }
}
