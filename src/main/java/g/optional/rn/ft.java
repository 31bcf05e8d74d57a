package g.optional.rn;

import com.facebook.react.bridge.ReadableMap;

/**
 * The share content a page's JavaScript gives RNShareModule.shareContent (its shareContentModel):
 * shareType (a), shareContentType (b), imageUrl (c), videoUrl (d), title (e), webPageUrl (f),
 * desc (g) and the Douyin extras, shareDouYinExtendModel (h).
 */
public final class ft {
    private final ReadableMap content;

    public ft(ReadableMap content) {
        this.content = content;
    }

    public String a() {
        return ReadableMaps.getString(content, "shareType");
    }

    public String b() {
        return ReadableMaps.getString(content, "shareContentType");
    }

    public String c() {
        return ReadableMaps.getString(content, "imageUrl");
    }

    public String d() {
        return ReadableMaps.getString(content, "videoUrl");
    }

    public String e() {
        return ReadableMaps.getString(content, "title");
    }

    public String f() {
        return ReadableMaps.getString(content, "webPageUrl");
    }

    public String g() {
        return ReadableMaps.getString(content, "desc");
    }

    public ReadableMap h() {
        return ReadableMaps.getMap(content, "shareDouYinExtendModel");
    }
}
