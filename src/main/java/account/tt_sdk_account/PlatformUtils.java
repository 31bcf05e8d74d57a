/*
 * Maps between login platforms, numeric user type codes, icons and display names, and builds the
 * list of login methods to offer. The codes are 1 for guest or unknown, 5 to 10 for the social
 * platforms, 99 for SuccessionCode and 100 for password. Apart from that list building, the
 * methods only translate through these fixed switch tables.
 */
package account.tt_sdk_account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bytedance.ttgame.module.account.impl.R;

import java.util.ArrayList;
import java.util.List;

public class PlatformUtils {
    /**
     * Any enum value without a case, including SuccessionCode, returns 1. Passing a null platform
     * throws NullPointerException at the switch.
     */
    public static int getUserType(LoginPlatform platform) {
        switch (platform) {
            case Facebook:
                return 6;
            case Twitter:
                return 7;
            case Google:
                return 5;
            case Line:
                return 8;
            case Kakao:
                return 9;
            case Vk:
                return 10;
            case PASSWORD:
                return 100;
            default:
                return 1;
        }
    }

    /**
     * Every code without its own case, including 99, falls back to the visitor icon, which is the
     * same icon code 1 gets.
     */
    public static Drawable getIconIdByUserType(Context context, int userType) {
        switch (userType) {
            case 1:
                return context.getResources().getDrawable(R.drawable.icon_visitor);
            case 5:
                return context.getResources().getDrawable(R.drawable.icon_google);
            case 6:
                return context.getResources().getDrawable(R.drawable.icon_facebook);
            case 7:
                return context.getResources().getDrawable(R.drawable.icon_twitter);
            case 8:
                return context.getResources().getDrawable(R.drawable.icon_line);
            case 9:
                return  context.getResources().getDrawable(R.drawable.icon_kakao);
            case 10:
                return  context.getResources().getDrawable(R.drawable.icon_vk);
            case 100:
                return  context.getResources().getDrawable(R.drawable.icon_password);
            default: return context.getResources().getDrawable(R.drawable.icon_visitor);
        }
    }

    /**
     * This is the reverse of getUserType. It returns null for 1 and for any unlisted code.
     * getUserType(SuccessionCode) returns 1, so this method is the only shown path that maps 99 to
     * SuccessionCode.
     */
    public static LoginPlatform getPlatformByUserType(int userType) {
        LoginPlatform loginPlatform = null;
        switch (userType){
            case 5 :
                loginPlatform = LoginPlatform.Google;
                break;
            case 6:
                loginPlatform = LoginPlatform.Facebook;
                break;
            case 7 :
                loginPlatform = LoginPlatform.Twitter;
                break;
            case 8 :
                loginPlatform = LoginPlatform.Line;
                break;
            case 9 :
                loginPlatform = LoginPlatform.Kakao;
                break;
            case 10:
                loginPlatform = LoginPlatform.Vk;
                break;
            case 99:
                loginPlatform = LoginPlatform.SuccessionCode;
                break;
            case 100:
                loginPlatform = LoginPlatform.PASSWORD;
                break;
        }
        return loginPlatform;
    }

    /**
     * Code 1 gives the fixed string "guest", and any other unlisted code gives "unknown". The
     * listed codes use each platform's getPlatformName.
     */
    public static String getPlatformNameByUserType(int userType) {
        switch (userType) {
            case 1:
                return "guest";
            case 5:
                return LoginPlatform.Google.getPlatformName();
            case 6:
                return LoginPlatform.Facebook.getPlatformName();
            case 7:
                return LoginPlatform.Twitter.getPlatformName();
            case 8:
                return LoginPlatform.Line.getPlatformName();
            case 9:
                return LoginPlatform.Kakao.getPlatformName();
            case 10:
                return LoginPlatform.Vk.getPlatformName();
            case 100:
                return LoginPlatform.PASSWORD.getPlatformName();
            case 99:
                return LoginPlatform.SuccessionCode.getPlatformName();
            default:
                return "unknown";
        }
    }

    public static ArrayList<LoginMethodItem> getLoginTypes(List<String> allowLoginType) {
        ArrayList<LoginMethodItem> loginTypes = new ArrayList<>();
        // A null or empty allow list yields the default Facebook, Gmail and Line entries. These
        // are added without checking any configured platform id.
        if (allowLoginType == null || allowLoginType.size() == 0) {
            loginTypes.add(LoginMethodItem.Facebook);
            loginTypes.add(LoginMethodItem.Gmail);
            loginTypes.add(LoginMethodItem.Line);
            return loginTypes;
        }
        boolean isValid;
        // Entries are checked in input order. A recognised name is added only if its
        // AccountGlobals platform id is non-empty, unknown names are skipped, and repeated names
        // add repeated items. For example, ["line","vk","line"] with only linePlatFormId set gives
        // [Line, Line]. A non-empty list with nothing valid returns an empty list, not the
        // defaults.
        for (int i = 0; i < allowLoginType.size(); i++) {
            String platformType = allowLoginType.get(i);
            if ("google".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.googlePlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.Gmail);
                }
            } else if ("line".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.linePlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.Line);
                }
            } else if ("facebook".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.facebookPlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.Facebook);
                }
            } else if ("twitter".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.twitterPlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.Twitter);
                }
            } else if ("kakaotalk".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.kakaoTalkPlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.Kakao);
                }
            } else if ("vk".equals(platformType)) {
                isValid = !TextUtils.isEmpty(AccountConfig.AccountGlobals.vkPlatFormId);
                if (isValid) {
                    loginTypes.add(LoginMethodItem.VK);
                }
            }
        }
        return loginTypes;
    }
}
