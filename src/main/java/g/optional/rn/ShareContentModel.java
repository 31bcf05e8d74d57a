/*
 * Wraps one JavaScript share object and reads each field on demand through ReadableMaps, so a
 * missing key, a value of another type or a null map gives null rather than an error. The map is
 * held as given; nothing is copied out of it in advance.
 */
package g.optional.rn;

import com.facebook.react.bridge.ReadableMap;

/**
 * The share content a page's JavaScript gives RNShareModule.shareContent (its shareContentModel):
 * shareType, shareContentType, imageUrl, videoUrl, title, webPageUrl, desc and the Douyin extras,
 * shareDouYinExtendModel.
 */
public final class ShareContentModel {
    /**
     * May be null; every getter then returns null.
     */
    private final ReadableMap content;

    public ShareContentModel(ReadableMap content) {
        this.content = content;
    }

    public String getShareType() {
        return ReadableMaps.getString(content, "shareType");
    }

    public String getShareContentType() {
        return ReadableMaps.getString(content, "shareContentType");
    }

    public String getImageUrl() {
        return ReadableMaps.getString(content, "imageUrl");
    }

    public String getVideoUrl() {
        return ReadableMaps.getString(content, "videoUrl");
    }

    public String getTitle() {
        return ReadableMaps.getString(content, "title");
    }

    public String getWebPageUrl() {
        return ReadableMaps.getString(content, "webPageUrl");
    }

    public String getDesc() {
        return ReadableMaps.getString(content, "desc");
    }

    /**
     * The Douyin extras come back as the nested map itself, or null when the key holds no object.
     */
    public ReadableMap getShareDouYinExtendModel() {
        return ReadableMaps.getMap(content, "shareDouYinExtendModel");
    }
}
