package g.optional.mediaupload;

/**
 * What the uploader (ImageUploader) reports, on the main thread: the stored image, the progress
 * (0 to 100), or a failure with the uploader's own code and message.
 */
public interface i {
    void a(StoredImage imageInfo);

    void a(long progress);

    void a(int errorCode, String errorMsg);
}
