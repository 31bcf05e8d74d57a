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
        return fp.a(content, "shareType");
    }

    public String b() {
        return fp.a(content, "shareContentType");
    }

    public String c() {
        return fp.a(content, "imageUrl");
    }

    public String d() {
        return fp.a(content, "videoUrl");
    }

    public String e() {
        return fp.a(content, "title");
    }

    public String f() {
        return fp.a(content, "webPageUrl");
    }

    public String g() {
        return fp.a(content, "desc");
    }

    public ReadableMap h() {
        return fp.b(content, "shareDouYinExtendModel");
    }
}
