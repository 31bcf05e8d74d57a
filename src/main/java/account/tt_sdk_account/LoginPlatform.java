/*
 * Enumerates login platforms, each with a fixed name used as its bind-way label. The platformId
 * and authType fields are mutable and shared process-wide, since enum constants are singletons.
 * SocialLoginImpl sets them during init and Google authorization.
 */
package account.tt_sdk_account;

public enum  LoginPlatform {
    /**
     * Common platform
     */
    Facebook("facebook"),
    Google("google"),
    Twitter("twitter"),
    Line("line"),
    Tiktok("tiktok"),
    Kakao("kakaotalk"),
    Vk("vk"),

    /**
     * Other
     */
    SuccessionCode("quote"),
    PASSWORD("password");

    private String platformName;

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getPlatformId() {
        return platformId;
    }

    private String platformId;

    public String getPlatformName() {
        return platformName;
    }

    private int authType;

    public void setAuth(int auth) {
        this.authType = auth;
    }

    public int getAuth() {
        return authType;
    }

    LoginPlatform(String name) {
        platformName = name;
    }
}
