/*
 * Int codes for login and bind providers, numbered 1 to 12 in order and then 0xD, which is 13. The
 * nested loginType annotation marks int parameters that take these codes.
 */
package com.bytedance.ttgame.rocketapi.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginType {

    /**
     * visitor
     */
    public static final int VISITOR = 1;

    /**
     * Mobile
     */
    public static final int MOBILE = 2;

    /**
     * Bsdk
     */
    public static final int TOUTIAO = 3;

    /**
     * aweme （抖音）
     */
    public static final int AWEME = 4;

    /**
     * Google
     */
    public static final int GOOGLE = 5;

    /**
     * Facebook
     */
    public static final int FACEBOOK = 6;

    /**
     * Twitter
     */
    public static final int TWITTER = 7;

    /**
     * Line
     */
    public static final int LINE = 8;

    /**
     * KaKao
     */
    public static final int KAKAO = 9;

    /**
     * Vk
     */
    public static final int VK = 10;

    /**
     * QQ
     */

    public static final int QQ = 11;

    /**
     * wechat
     */
    public static final int WX = 12;

    /**
     * SOURCE retention drops this annotation after compilation. Since it declares no allowed
     * values, the compiler checks nothing, and it only marks intent in the source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface loginType {
    }

    /**
     * An alias rather than a new code. It evaluates to 12, the same as WX, so a check against
     * either name also matches the other.
     */
    public static final int AOLIGAME = WX;

    /**
     * 火山
     */
    public static final int HUOSHAN = 0xD;
}
