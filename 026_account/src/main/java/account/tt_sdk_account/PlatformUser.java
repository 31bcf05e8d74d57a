/*
 * Builds a platform user profile from JSON. extract first runs the base class step, then copies
 * name, avatar URL and description from the object that getUserData returns into public fields,
 * which the getters return.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

public class PlatformUser extends BaseJsonModel {
    public String userName;
    public String description;
    public String avatarUrl;

    public String getDescription() {
        return description;
    }

    public PlatformUser() {
    }

    public PlatformUser(JSONObject obj) {
        super(obj);
    }

    public PlatformUser(JSONObject obj, JSONObject extra) {
        super(obj, extra);
    }

    @Override
    public void extract() throws Exception {
        super.extract();
        parseUser(this, getUserData());
    }

    private static void parseUser(PlatformUser user, JSONObject obj) throws Exception {
        // The "name" key wins over "username". If neither key is present, userName keeps its
        // current value, which is null on a new object. optString gives "" for a missing
        // avatar_url or description.
        if (obj.has("name")) {
            user.userName = obj.optString("name");
        } else if (obj.has("username")) {
            user.userName = obj.optString("username");
        }
        user.avatarUrl = obj.optString("avatar_url");
        user.description = obj.optString("description");
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

}
