/*
 * Channel keys as plain strings, one per share target, with domestic platforms listed first and
 * overseas ones after. As interface fields they are implicitly public static final compile-time
 * constants, so they can serve as switch case labels on a platform string.
 */
package com.bytedance.melbevia.module.share.api.constant;

public interface ShareConstant {

    String WECHAT = "wechat";
    String WECHAT_MOMENT = "moments";
    String QQ = "qq";
    String QQ_ZONE = "qzone";
    String SYSTEM = "sys_share";
    String COPY_LINK = "copy_link";

    String DD = "dingding";
    String DY = "douyin";
    String DYIM = "douyin_im";
    String WB = "weibo";

    String FACEBOOK = "facebook";
    String LINE = "line";
    String WAHTSAPP = "whatsapp";
    String INSTAGRAM = "instagram";
    String TIKTOK = "tiktok";
    String TWITTER = "twitter";
    String KAKAO  = "kakao";
    String SNAPCHAT = "snapchat";
    String FLIPCHAT = "flipchat";
    String MESSENGER = "messenger";
    String TOUTIAO = "toutiao";
    String IMAGE_SHARE = "image_share";
    String VK = "vk";

}
