// Stand-in for the maker's passport (account) SDK, which is not in the repo: the CN passport user, which adds names and avatar.
package account.tt_sdk_account;

public class CnPassportUserInfo extends PassportUserInfo {
    public String screenName;
    private String userName;
    private String avatarUrl;

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }
}
