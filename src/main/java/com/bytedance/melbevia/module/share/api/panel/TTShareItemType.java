/*
 * Lists the share channels a panel item can stand for and converts each to and from a lowercase
 * string key such as "wechat" or "moments". The two static methods are inverses over all 23
 * constants, so getChannel(getShareItemType("qq")) returns "qq". Any other input, including null,
 * empty or differently cased text, yields null instead of an exception, so callers must check the
 * result.
 */
package com.bytedance.melbevia.module.share.api.panel;

import android.text.TextUtils;

import com.bytedance.melbevia.module.share.api.TTPanelItemType;

public enum TTShareItemType implements TTPanelItemType {

    // 朋友圈
    WX_TIMELINE,
    // 微信好友
    WX,
    // QQ 好友
    QQ,
    // QQ 空间
    QZONE,
    // 系统分享
    SYSTEM,
    // 复制链接
    COPY_LINK,
    // 钉钉
    DINGDING,
    // 抖音
    DOUYIN,
    // 抖音消息
    DOUYIN_IM,
    // 微博
    WEIBO,
    // facebook
    FACEBOOK,
    // line
    LINE,
    //whatsapp
    WHATSAPP,
    //instagram
    INSTAGRAM,
    //tiktok
    TIKTOK,
    //twitter
    TWITTER,
    //kakao
    KAKAO,
    //flipchat
    FLIPCHAT,
    //snapchat
    SNAPCHAT,
    //messenger
    MESSENGER,
    //toutiao
    TOUTIAO,
    //图片分享
    IMAGE_SHARE,
    // vk
    VK;

    /**
     * Matching is exact and case-sensitive, so "WeChat" or " qq" fall through to null; note that
     * WX maps from "wechat" and WX_TIMELINE from "moments", not from the constant names.
     */
    public static TTShareItemType getShareItemType(String channel){
        // This check must come before the switch, since switching on a null String throws
        // NullPointerException.
        if(TextUtils.isEmpty(channel)){
            return null;
        }
        switch (channel){
            case "wechat":
                return WX;
            case "moments":
                return WX_TIMELINE;
            case "qq":
                return QQ;
            case "qzone":
                return QZONE;
            case "sys_share":
                return SYSTEM;
            case "copy_link":
                return COPY_LINK;
            case "dingding":
                return DINGDING;
            case "douyin":
                return DOUYIN;
            case "douyin_im":
                return DOUYIN_IM;
            case "weibo":
                return WEIBO;
            case "facebook":
                return FACEBOOK;
            case "line":
                return LINE;
            case "whatsapp":
                return WHATSAPP;
            case "instagram":
                return INSTAGRAM;
            case "tiktok":
                return TIKTOK;
            case "twitter":
                return TWITTER;
            case "kakao":
                return KAKAO;
            case "snapchat":
                return SNAPCHAT;
            case "flipchat":
                return FLIPCHAT;
            case "toutiao":
                return TOUTIAO;
            case "messenger":
                return MESSENGER;
            case "image_share":
                return IMAGE_SHARE;
            case "vk":
                return VK;

        }
        // Unknown keys end here as null rather than throwing, unlike the enum's own valueOf.
        return null;
    }

    /**
     * Adding a constant means adding a case here and in getShareItemType; otherwise this returns
     * null for it and the round trip breaks.
     */
    public static String getChannel(TTShareItemType type){
        // Needed because a switch on a null enum value throws NullPointerException.
        if(null == type){
            return null;
        }
        switch (type){
            case WX:
                return "wechat";
            case WX_TIMELINE:
                return "moments";
            case QQ:
                return "qq";
            case QZONE:
                return "qzone";
            case SYSTEM:
                return "sys_share";
            case COPY_LINK:
                return "copy_link";
            case DINGDING:
                return "dingding";
            case DOUYIN:
                return "douyin";
            case DOUYIN_IM:
                return "douyin_im";
            case WEIBO:
                return "weibo";
            case FACEBOOK:
                return "facebook";
            case LINE:
                return "line";
            case WHATSAPP:
                return "whatsapp";
            case INSTAGRAM:
                return "instagram";
            case TIKTOK:
                return "tiktok";
            case TWITTER:
                return "twitter";
            case KAKAO:
                return "kakao";
            case SNAPCHAT:
                return "snapchat";
            case TOUTIAO:
                return "toutiao";
            case FLIPCHAT:
                return "flipchat";
            case MESSENGER:
                return "messenger";
            case IMAGE_SHARE:
                return "image_share";
            case VK:
                return "vk";
        }
        // Only reached by a constant with no case above; javac also requires it because the switch
        // has no default.
        return null;

    }
}
