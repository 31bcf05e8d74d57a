package g.optional.mediaupload;

import com.google.gson.annotations.SerializedName;

/**
 * An image that the uploader (ImageUploader) stored: the data of the upload server's answer.
 */
public class StoredImage {
    @SerializedName("store_uri")
    private String storeUri;

    /** Where the image is stored: the id (uuid) by which it is reviewed and fetched later. */
    public String getStoreUri() {
        return storeUri;
    }
}
