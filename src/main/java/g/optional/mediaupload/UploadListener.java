package g.optional.mediaupload;

/**
 * What the uploader (ImageUploader) reports, on the main thread: the stored image, the progress
 * (0 to 100), or a failure with the uploader's own code and message.
 */
public interface UploadListener {
    void onSuccess(StoredImage imageInfo);

    void onProgress(long progress);

    void onFailure(int errorCode, String errorMsg);
}
