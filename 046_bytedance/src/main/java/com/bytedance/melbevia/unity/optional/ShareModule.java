/*
 * Forwards share requests arriving over the bridge to the component's share service, and reports
 * each outcome back as a JSON event. A foreground request copies its fields into an Intent and
 * opens ShareTransferActivity. The static doShare then builds a text, image, link or video model
 * for that activity and either shares directly or shows a panel. A background video request skips
 * the activity and replies on its own event. Result callbacks and the panel dismiss callback share
 * static flags to decide when to finish the activity, and SDK error codes are translated through a
 * static table.
 */
package com.bytedance.melbevia.unity.optional;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.bytedance.melbevia.module.share.api.IShareService;
import com.bytedance.melbevia.module.share.api.TTPanelItemType;
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.panel.ITTPanelItem;
import com.bytedance.melbevia.module.share.api.panel.OnTTPanelActionCallback;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContent;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;
import com.bytedance.melbevia.unity.activity.ShareTransferActivity;
import com.bytedance.melbevia.unity.module.BaseModule;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.GameApplication;
import com.bytedance.melbevia.unity.plugin.SdkLog;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance methods serve the bridge; the static methods and classes serve the share activity and
 * read the same static panel flag.
 */
public class ShareModule implements BaseModule {

    /**
     * Supplies the current activity, used both to start the transfer activity and for background
     * sharing.
     */
    private GameApplication mApplication;
    /**
     * Event name for foreground share results; the static helpers register it and both the
     * callback and the unknown-type path send on it.
     */
    private static final String SDK_SHARE_CONTENT_RESULT = "requestShareContentResult";
    /**
     * Event name used only by the background video share path.
     */
    private static final String SDK_SHARE_CONTENT_BEHINE_RESULT = "requestShareContentBehindResult";

    /**
     * The four SDK codes below are named here and turned into public codes in the static table
     * further down.
     */
    private static final int ERROR_SDK_IMAGE_LOCAL_URL_ERROR = 10053;
    private static final int ERROR_SDK_IMAGE_URL_NOT_SUPPORT = 10054;
    private static final int ERROR_SDK_APP_VERSION_NOT_SUPPORT = 10015;
    private static final int ERROR_SDK_APP_INIT_FAILED = 10016;

    public ShareModule(GameApplication application) {
        mApplication = application;
    }

    /**
     * Static, so the static result and dismiss callbacks can read it. The value set by the last
     * requestNeedUsePanel call applies to all later shares, including ones already running.
     */
    private static boolean mUsePanel;
    /**
     * Per instance, unlike mUsePanel; it is passed along as an Intent extra by shareContent.
     */
    private String mPanelId;

    /**
     * Must be called before requestShareContent for the panel choice and id to be included in the
     * Intent extras; before any call they are false and null.
     */
    @UNBridgeMethod(callName = "requestNeedUsePanel")
    public void setUserPanel(@UNBridgeParam(value = "need") boolean need, @UNBridgeParam(value = "panelId") String panelId) {
        mUsePanel = need;
        mPanelId = panelId;
    }

    /**
     * Each field is read with optString or optInt, so a missing key arrives as an empty string or
     * 0 rather than failing. A missing contentType becomes 0, the text type. A missing shareSource
     * becomes 0, which has no item type.
     */
    @UNBridgeMethod(callName = "requestShareContent")
    public void shareContent(@UNBridgeParam(value = "data") JSONObject data) {
        SdkLog.v("SdkInteraction", "share");
        // Both the Intent and startActivity use the current activity; it must be non-null when
        // this runs.
        Intent transparentIntent = new Intent(mApplication.getCurrentActivity(), ShareTransferActivity.class);
        transparentIntent.putExtra("panelId", mPanelId);
        transparentIntent.putExtra("userPanel", mUsePanel);
        transparentIntent.putExtra("title", data.optString("title"));
        transparentIntent.putExtra("desc", data.optString("desc"));
        transparentIntent.putExtra("imagePath", data.optString("imagePath"));
        transparentIntent.putExtra("thumbImagePath", data.optString("thumbImagePath"));
        transparentIntent.putExtra("imageUrl", data.optString("imageUrl"));
        transparentIntent.putExtra("webPageUrl", data.optString("webPageUrl"));
        transparentIntent.putExtra("videoUrl", data.optString("videoUrl"));
        transparentIntent.putExtra("videoPath", data.optString("videoPath"));
        // Integers here, later matched against the GMShareContentType and GMUGShareSource
        // constants.
        transparentIntent.putExtra("contentType", data.optInt("contentType"));
        transparentIntent.putExtra("shareSource", data.optInt("shareSource"));
        transparentIntent.putExtra("aweUniqueId", data.optString("aweUniqueId"));
        transparentIntent.putExtra("aweHashtag", data.optString("aweHashtag"));
        transparentIntent.putExtra("aweExtraJson", data.optString("aweExtraJson"));
        mApplication.getCurrentActivity().startActivity(transparentIntent);
    }

    /**
     * Runs synchronously over the bridge, so the caller gets the service's boolean directly.
     */
    @UNBridgeMethod(callName = "requestShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);
        return ttShareService.shareBehindEnable();
    }

    /**
     * Shares a video without the transfer activity. The result comes back asynchronously on the
     * background event rather than as a return value.
     */
    @UNBridgeMethod(callName = "requestShareContentBehind")
    public void shareBehind(@UNBridgeParam(value = "data") JSONObject data) {
        // Registered before the share starts, so the callback below can send on this event.
        UNBridge.registerEvent(SDK_SHARE_CONTENT_BEHINE_RESULT);

        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);

        // optBoolean yields false when the key is missing.
        boolean withAnchor = data.optBoolean("withAnchor");
        // A local videoPath wins; videoUrl is used only when the path is empty or missing.
        String videoUrl = data.optString("videoPath");
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = data.optString("videoUrl");
        }

        // The item type here is fixed to DOUYIN rather than taken from shareSource. The hashtag
        // and extra JSON strings are parsed inside buildVideoShareModel.
        TTShareModel shareModel = buildVideoShareModel(
                data.optString("title"),
                videoUrl,
                TTShareItemType.DOUYIN,
                data.optString("aweHashtag"),
                data.optString("aweExtraJson"),
                new TTShareEventCallback.EmptyShareEventCallBack() {
                    @Override
                    public void onShareResultEvent(TTShareResult shareResult) {
                        JSONObject shareResultJson = new JSONObject();
                        // 10000 is treated as success and reported as code 0. Any other SDK code
                        // goes through the table, same as ShareEventCallback.
                        if (shareResult.errorCode == 10000) {
                            BaseModule.add(shareResultJson, "code", 0);
                            BaseModule.add(shareResultJson, "channel", shareResult.shareType);
                        } else {
                            // SparseIntArray.get returns 0 for an absent key. An unmapped code
                            // such as 12345 therefore becomes 0 and is reported as
                            // GMShareErrorTypeOther, 1017. A mapped code such as 10011 becomes
                            // 1001.
                            int errorCode = mErrorCodeMap.get(shareResult.errorCode);
                            BaseModule.add(shareResultJson, "code",
                                    errorCode == 0 ? GMShareErrorType.GMShareErrorTypeOther : errorCode);
                            BaseModule.add(shareResultJson, "message", shareResult.errorMsg);
                            BaseModule.add(shareResultJson, "channel", shareResult.shareType);
                        }
                        UNBridge.sendEvent(SDK_SHARE_CONTENT_BEHINE_RESULT, shareResultJson);
                    }
                });

        // The anchor flag from the request goes straight to the service along with the prebuilt
        // model.
        ttShareService.shareContentBehind(mApplication.getCurrentActivity(), shareModel, withAnchor);
    }

    /**
     * Set by a share result and read by the panel dismiss callback. It handles results that arrive
     * before the panel closes.
     */
    private static boolean receivedShareResult = false;
    /**
     * Set by the panel dismiss callback and read by the share result callback. It handles a
     * dismiss that arrives before the result.
     */
    private static boolean panelDismiss = false;

    /**
     * Entry point for the transfer activity; it must run on that activity. It resets the shared
     * flags, resolves the channel, then dispatches on the content type. Each path ends by
     * finishing the activity, either at once on an unknown type or later from a callback.
     */
    public static void doShare(Activity activity, boolean needPanel, String panelId, String title, String desc,
                               String imagePath, String thumbImagePath, String imageUrl, String webPageUrl, String videoUrl, String videoPath,
                               int shareContentType, int shareSource, String aweUniqueId, String aweHashTag, String aweExtJson) {
        SdkLog.v("SdkInteraction", " title: " + title + " desc: " + desc +
                " imagePath: " + imagePath + " thumbImagePath: " + thumbImagePath +
                " imageUrl: " + imageUrl + " webPageUrl: " + webPageUrl + " videoUrl: " + videoUrl +
                " videoPath: " + videoPath + " shareContentType: " + shareContentType +
                " shareSource: " + shareSource + "aweHashTag:" + aweHashTag + "aweExtJson:" + aweExtJson);
        // Both flags are cleared for each new share, so a result or dismiss left over from a
        // previous share cannot finish this activity early.
        panelDismiss = false;
        receivedShareResult = false;
        // Registered before any result can be sent, including the early unknown-type reply below.
        UNBridge.registerEvent(SDK_SHARE_CONTENT_RESULT);

        // 不使用面板时，分享渠道必须有效
        TTShareItemType itemType = getShareItemType(shareSource);
        // This check reads the static mUsePanel, not the needPanel argument. With the panel off
        // and source 0, or any value above 16, it replies with code -1 and finishes.
        if (!mUsePanel && itemType == null) {
            sendUnknownType(activity, null);
            return;
        }

        // Image URL (2) and web page (3) both take the link path. Any other value, for example 5,
        // replies with GMShareErrorTypeAppNotSupportShareType, 1003.
        switch (shareContentType) {
            case GMShareContentType.GMShareContentTypeText:
                SdkLog.v("SdkInteraction", "share text ");
                shareText(activity, needPanel, panelId, title, desc, itemType);
                break;
            case GMShareContentType.GMShareContentTypeImage: {
                SdkLog.v("SdkInteraction", "share image.");
                // A network image URL is preferred over a local path when both are given; an empty
                // URL falls back to the path.
                String imageStr = TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl;
                shareImage(activity, needPanel, panelId, title, desc, imageStr, itemType);
                break;
            }
            case GMShareContentType.GMShareContentTypeImageUrl:
            // Type 2 shares the image URL as a link only when webPageUrl is empty, because of the
            // order used in shareLink.
            case GMShareContentType.GMShareContentTypeWebPage: {
                SdkLog.v("SdkInteraction", "share link.");
                shareLink(activity, needPanel, panelId, title, desc,
                        thumbImagePath, imageUrl, webPageUrl, videoUrl, itemType);
                break;
            }
            case GMShareContentType.GMShareContentTypeVideo: {
                SdkLog.v("SdkInteraction", "share video.");
                // Unlike the background path, the URL is preferred here and the local path is the
                // fallback.
                String videoStr = TextUtils.isEmpty(videoUrl) ? videoPath : videoUrl;
                shareVideo(activity, needPanel, panelId, videoStr, itemType, aweHashTag, aweUniqueId, aweExtJson);
                break;
            }
            default:
                SdkLog.v("SdkInteraction", "share unkown type.");
                sendUnknownType(activity, itemType);
                break;
        }
    }

    /**
     * Sends a failure on the foreground event and then finishes the activity. A null item type
     * means the channel was invalid and gets -1; otherwise the content type was unknown and gets
     * 1003.
     */
    private static void sendUnknownType(Activity activity, TTShareItemType itemType) {
        JSONObject shareResultJson = new JSONObject();
        if (itemType == null) {
            BaseModule.add(shareResultJson, "code", -1);
        } else {
            BaseModule.add(shareResultJson, "code", GMShareErrorType.GMShareErrorTypeAppNotSupportShareType);
        }
        BaseModule.add(shareResultJson, "message", "share unkown type.");
        UNBridge.sendEvent(SDK_SHARE_CONTENT_RESULT, shareResultJson);
        // The isFinishing guard avoids a second finish when a callback has already closed the
        // activity.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Here "schedule" is the needPanel value: true shows a panel carrying the model, false shares
     * straight to itemType. In panel mode itemType may be null, since only the non-panel case was
     * checked.
     */
    private static void shareText(Activity activity, boolean schedule, String panelId,
                                  String title, String desc,
                                  TTShareItemType itemType) {

        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);
        TTShareModel shareModel = new TTShareModel.Builder().
                setTitle(title).
                setText(desc).
                setShareType(itemType).
                setIsOnlyShareText(true).
                setEventCallBack(new ShareEventCallback(activity)).
                build();
        // The panel path finishes the activity through the dismiss callback and the result
        // callback; the direct path relies on the result callback alone.
        if (schedule) {
            TTPanelContent panelContent = constructTTPanelContent(activity, panelId, shareModel);
            ttShareService.showPanel(activity, panelContent);
        } else {
            ttShareService.share(activity, shareModel);
        }
    }

    /**
     * imagePath holds whichever of URL or local path doShare chose, and it is passed to
     * setImageUrl either way.
     */
    private static void shareImage(Activity activity, boolean schedule, String panelId,
                                   String title, String desc,
                                   String imagePath,
                                   TTShareItemType itemType) {
        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);
        TTShareModel shareModel = new TTShareModel.Builder().
                setTitle(title).
                setText(desc).
                setImageUrl(imagePath).
                setIsOnlyShareImage(true).
                setShareType(itemType).
                setEventCallBack(new ShareEventCallback(activity)).
                build();
        if (schedule) {
            TTPanelContent panelContent = constructTTPanelContent(activity, panelId, shareModel);
            ttShareService.showPanel(activity, panelContent);
        } else {
            ttShareService.share(activity, shareModel);
        }
    }

    /**
     * Builds an H5-only model with a single link and an optional thumbnail. The link is chosen
     * from the three candidates.
     */
    private static void shareLink(Activity activity, boolean schedule, String panelId,
                                  String title, String desc,
                                  String thumbImagePath,
                                  String imageUrl, String webpageUrl, String videoUrl,
                                  TTShareItemType itemType) {
        // 依次取网页、图片、视频链接中第一个非空的作为分享链接
        String linkUrl = "";
        // For example, an empty web page URL, an image URL "a" and a video URL "b" give "a". If
        // all three are empty, the link stays "".
        if (!TextUtils.isEmpty(webpageUrl)) {
            linkUrl = webpageUrl;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            linkUrl = imageUrl;
        } else if (!TextUtils.isEmpty(videoUrl)) {
            linkUrl = videoUrl;
        }
        TTShareModel shareModel = new TTShareModel.Builder().
                setTitle(title).
                setText(desc).
                setLinkUrl(linkUrl).
                setShareType(itemType).
                setIsOnlyShareH5(true).
                setThumbnailUrl(thumbImagePath).
                setEventCallBack(new ShareEventCallback(activity)).
                build();

        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);
        if (schedule) {
            TTPanelContent panelContent = constructTTPanelContent(activity, panelId, shareModel);
            ttShareService.showPanel(activity, panelContent);
        } else {
            ttShareService.share(activity, shareModel);
        }
    }

    /**
     * The title is always empty for this path. The item type comes from the request, not the fixed
     * type used by the background path.
     */
    private static void shareVideo(Activity activity, boolean schedule, String panelId,
                                   String videoPath, TTShareItemType itemType,
                                   String aweHashTag, String aweUniqueId, String aweExtJson) {
        // aweUniqueId 未使用
        TTShareModel shareModel = buildVideoShareModel(
                "", videoPath, itemType, aweHashTag, aweExtJson, new ShareEventCallback(activity));

        IShareService ttShareService = ComponentsHelper.getComponent(IShareService.class);
        if (schedule) {
            TTPanelContent panelContent = constructTTPanelContent(activity, panelId, shareModel);
            ttShareService.showPanel(activity, panelContent);
        } else {
            ttShareService.share(activity, shareModel);
        }
    }

    /**
     * Shared by the foreground and background video paths. It attaches the anchor info, split
     * hashtags and the given callback to a video-only model.
     */
    private static TTShareModel buildVideoShareModel(String title, String videoUrl,
                                                     TTShareItemType itemType,
                                                     String aweHashTag, String aweExtJson,
                                                     TTShareEventCallback.EmptyShareEventCallBack eventCallBack
    ) {
        TTDYAnchorAppInfo ttdyAnchorAppInfo = new TTDYAnchorAppInfo();
        ttdyAnchorAppInfo.setAnchorBusinessType(10);
        // Text that does not parse as a JSON object, including a missing field, throws here. The
        // error is logged and the model is still built, without game extra data.
        try {
            ttdyAnchorAppInfo.setGameExtra(new JSONObject(aweExtJson));
        } catch (JSONException e) {
            SdkLog.e("share anchor error", e.toString());
        }

        // Starts empty, so a missing or empty hashtag string gives an empty list rather than null.
        ArrayList<String> hashTags = new ArrayList<>();
        if (!TextUtils.isEmpty(aweHashTag)) {
            // Splits on commas with no trimming. "a,b" gives two tags, " a" keeps its space, and
            // trailing empty parts are dropped by String.split.
            hashTags.addAll(Arrays.asList(aweHashTag.split(",")));
        }
        return new TTShareModel.Builder().
                setTitle(title).
                setVideoUrl(videoUrl).
                setHashTag(hashTags).
                setTTDYAnchorAppInfo(ttdyAnchorAppInfo).
                setShareType(itemType).
                setIsOnlyShareVideo(true).
                setEventCallBack(eventCallBack).
                build();
    }

    /**
     * Holds the activity of the share that created it, so it finishes that activity and not
     * whichever is current.
     */
    private static class ShareEventCallback extends TTShareEventCallback.EmptyShareEventCallBack {
        Activity activity;

        public ShareEventCallback(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onShareResultEvent(TTShareResult shareResult) {
            // The parent is called first, then the result is translated and sent.
            super.onShareResultEvent(shareResult);
            TTShareItemType channel = shareResult.shareType;
            JSONObject shareResultJson = new JSONObject();
            if (shareResult.errorCode == 10000) {
                BaseModule.add(shareResultJson, "code", 0);
                BaseModule.add(shareResultJson, "channel", shareResult.shareType);
            } else {
                // Missing keys read as 0, which becomes GMShareErrorTypeOther; no public code in
                // the table is 0, so the test cannot hide a real mapping.
                int errorCode = mErrorCodeMap.get(shareResult.errorCode);
                BaseModule.add(shareResultJson, "code", errorCode == 0 ? GMShareErrorType.GMShareErrorTypeOther : errorCode);
                BaseModule.add(shareResultJson, "message", shareResult.errorMsg);
                BaseModule.add(shareResultJson, "channel", shareResult.shareType);
            }
            // The event is sent before any finish decision, so the game side gets the result even
            // if the activity stays open.
            UNBridge.sendEvent(SDK_SHARE_CONTENT_RESULT, shareResultJson);
            // 面板此时可能还未 dismiss，先记录已收到分享结果
            receivedShareResult = true;
            // In panel mode the activity finishes here only if the panel was already dismissed;
            // otherwise onPanelDismiss finishes it, because receivedShareResult is now set.
            // Without a panel the result alone ends the activity.
            if (mUsePanel && panelDismiss && !activity.isFinishing()) {
                activity.finish();
            } else if (!mUsePanel && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Wraps the model in panel content for the given panel id. Its dismiss callback works with the
     * result callback to finish the activity once both the panel and the share have ended.
     */
    private static TTPanelContent constructTTPanelContent(Activity activity, String panelId,
                                                          TTShareModel shareModel) {
        TTPanelContent panelContent = new TTPanelContentBuilder(activity)
                .withShareContent(shareModel)
                .withPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {

                    // Remembers the item last clicked in this panel, null if none, for the check
                    // on dismiss.
                    private TTPanelItemType channel;

                    @Override
                    public void onPanelClick(ITTPanelItem panelItem) {
                        channel = panelItem.getItemType();
                    }

                    @Override
                    public void onPanelDismiss(boolean clickedButton) {
                        // Set first so a result that arrives after this point finishes the
                        // activity itself.
                        panelDismiss = true;
                        // Finishes when a result already came in, or when the panel closed without
                        // a button click, which means no share will follow. After a click with no
                        // result yet, the activity stays for the result callback.
                        if (!activity.isFinishing() && (receivedShareResult || !clickedButton)) {
                            activity.finish();
                        }
                        // A click on the SYSTEM item also finishes the activity on dismiss, even
                        // when no result has arrived yet.
                        if (channel == TTShareItemType.SYSTEM) {
                            if (!activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                })
                .withPanelId(panelId).build();
        return panelContent;
    }

    // SDK 错误码到对外错误码的映射
    private static SparseIntArray mErrorCodeMap = new SparseIntArray();

    static {
        // Keys are SDK codes and values are public GMShareErrorType codes. Several SDK codes share
        // one value: for example 10010 and 10013 both map to 1018, and 10062 and 10092 both map to
        // 1011.
        mErrorCodeMap.put(10011, GMShareErrorType.GMShareErrorTypeAppNotInstalled);
        mErrorCodeMap.put(10010, GMShareErrorType.GMShareErrorTypeDataNull);
        mErrorCodeMap.put(10090, GMShareErrorType.GMShareErrorTypeExceedMaxFileSize);
        mErrorCodeMap.put(10091, GMShareErrorType.GMShareErrorTypeExceedMaxImageSize);
        mErrorCodeMap.put(10012, GMShareErrorType.GMShareErrorTypeContextNull);
        mErrorCodeMap.put(10072, GMShareErrorType.GMShareErrorTypeFileNameNull);
        mErrorCodeMap.put(10070, GMShareErrorType.GMShareErrorTypeNotSupportFile);
        mErrorCodeMap.put(10071, GMShareErrorType.GMShareErrorTypeFilePathNull);
        mErrorCodeMap.put(10023, GMShareErrorType.GMShareErrorTypeIconNull);
        mErrorCodeMap.put(10020, GMShareErrorType.GMShareErrorTypeNotSupportH5);
        mErrorCodeMap.put(10021, GMShareErrorType.GMShareErrorTypeNoTitle);
        mErrorCodeMap.put(10001, GMShareErrorType.GMShareErrorTypeUserCancel);
        mErrorCodeMap.put(10013, GMShareErrorType.GMShareErrorTypeDataNull);
        mErrorCodeMap.put(10061, GMShareErrorType.GMShareErrorTypeNoVideo);
        mErrorCodeMap.put(10060, GMShareErrorType.GMShareErrorTypeNotSupportVideo);
        mErrorCodeMap.put(10063, GMShareErrorType.GMShareErrorTypeVideoFileNull);
        mErrorCodeMap.put(10041, GMShareErrorType.GMShareErrorTypeNoTitle);
        mErrorCodeMap.put(10040, GMShareErrorType.GMShareErrorTypeNotSupportText);
        mErrorCodeMap.put(10051, GMShareErrorType.GMShareErrorTypeNoImage);
        mErrorCodeMap.put(10052, GMShareErrorType.GMShareErrorTypeImageError);
        mErrorCodeMap.put(10050, GMShareErrorType.GMShareErrorTypeNotSupportImage);
        mErrorCodeMap.put(10032, GMShareErrorType.GMShareErrorTypeNoImage);
        mErrorCodeMap.put(10031, GMShareErrorType.GMShareErrorTypeNoTitle);
        mErrorCodeMap.put(10030, GMShareErrorType.GMShareErrorTypeNotSupportTW);
        mErrorCodeMap.put(10022, GMShareErrorType.GMShareErrorTypeNoWebPageURL);
        mErrorCodeMap.put(10062, GMShareErrorType.GMShareErrorTypeExceedMaxVideoSize);
        mErrorCodeMap.put(10092, GMShareErrorType.GMShareErrorTypeExceedMaxVideoSize);
        mErrorCodeMap.put(10014, GMShareErrorType.GMShareErrorTypeOther);
        mErrorCodeMap.put(ERROR_SDK_IMAGE_LOCAL_URL_ERROR, GMShareErrorType.GMShareErrorTypeLocalImagePathError);
        mErrorCodeMap.put(ERROR_SDK_IMAGE_URL_NOT_SUPPORT, GMShareErrorType.GMShareErrorTypeNotSupportImageUrl);
        mErrorCodeMap.put(ERROR_SDK_APP_VERSION_NOT_SUPPORT, GMShareErrorType.GMShareErrorTypeNotSupportAppVersion);
        mErrorCodeMap.put(ERROR_SDK_APP_INIT_FAILED, GMShareErrorType.GMShareErrorTypeNotAppInit);
        mErrorCodeMap.put(11000, GMShareErrorType.GMShareErrorTypeBehindAuthError);
        mErrorCodeMap.put(11004, GMShareErrorType.GMShareErrorTypeNotDouyinLogin);
        mErrorCodeMap.put(11003, GMShareErrorType.GMShareErrorTypeNotToutiaoChannel);
        mErrorCodeMap.put(11001, GMShareErrorType.GMShareErrorTypeBehindCreateVideo);
        mErrorCodeMap.put(11002, GMShareErrorType.GMShareErrorTypeBehindUploadVideo);
        mErrorCodeMap.put(10055, GMShareErrorType.GMShareErrorTypeImageFetchFailed);
        mErrorCodeMap.put(10066, GMShareErrorType.GMShareErrorTypeVideoFetchFailed);
        mErrorCodeMap.put(10064, GMShareErrorType.GMShareErrorTypeVideoTitleEmpty);
        mErrorCodeMap.put(10065, GMShareErrorType.GMShareErrorTypeTargetUrlEmpty);
    }

    /**
     * Values of the contentType field as dispatched in doShare. Both 2 and 3 take the link path.
     */
    public class GMShareContentType {
        /* 文本 */
        static final int GMShareContentTypeText = 0;
        /* 本地图片路径 */
        static final int GMShareContentTypeImage = 1;
        /*  网络图片链接 */
        static final int GMShareContentTypeImageUrl = 2;
        /*  网页链接 */
        static final int GMShareContentTypeWebPage = 3;
        /*  视频 */
        static final int GMShareContentTypeVideo = 4;
    }

    /**
     * Values of shareSource, turned into item types by getShareItemType. 0 has no item type, so it
     * is accepted only when the panel flag is on.
     */
    public class GMUGShareSource {
        /* 未知渠道，代表从面板开启*/
        static final int GMUGShareSourceNone = 0;
        /* QzoneShare*/
        static final int GMUGShareSourceQQZone = 1;
        /* QQShare*/
        static final int GMUGShareSourceQQFriend = 2;
        /* WeChatShare*/
        static final int GMUGShareSourceWeChatFriend = 3;
        /* WeChatTimelineShare*/
        static final int GMUGShareSourceWeChatTimeLine = 4;
        /* WeiboShare*/
        static final int GMUGShareSourceWeibo = 5;
        /* DYShare*/
        static final int GMUGShareSourceAwe = 6;
        /**
         * FacebookShare
         */
        static final int GMUGShareSourceFacebook = 7;
        /**
         * MessengerShare
         */
        static final int GMUGShareSourceMessenger = 8;
        /**
         * InstagramShare
         */
        static final int GMUGShareSourceInstagram = 9;
        /**
         * WhatsApp
         */
        static final int GMUGShareSourceWhatsApp = 10;
        /**
         * LINE
         */
        static final int GMUGShareSourceLine = 11;
        /**
         * Kakao
         */
        static final int GMUGShareSourceKakao = 12;
        /**
         * Tiktok
         */
        static final int GMUGShareSourceTiktok = 13;
        /**
         * Twitter
         */
        static final int GMUGShareSourceTwitter = 14;
        /**
         * SnapChat
         */
        static final int GMUGShareSourceSnapChat = 15;
        /**
         * Aweme IM
         */
        static final int GMUGShareSourceAweIM = 16;
    }


    /**
     * Public codes sent in the "code" field. 1017 is the fallback for unmapped SDK codes. The -1
     * reply from sendUnknownType is a literal and does not use the constant here.
     */
    static class GMShareErrorType {
        /* 不支持某个第三方应用（内部使用，不用对外）*/
        public static final int GMShareErrorTypeNotSupportApp = -1;
        /* 发起分享时，渠道方应用未安装（如需要分享到QQ，但是设备上没有安装QQ）*/
        public static final int GMShareErrorTypeAppNotInstalled = 1001;
        /* 渠道应用版本过低，不支持相关api */
        public static final int GMShareErrorTypeAppNotSupportAPI = 1002;
        /* 渠道不支持当前分享类型*/
        public static final int GMShareErrorTypeAppNotSupportShareType = 1003;
        /* 无效分享内容*/
        public static final int GMShareErrorTypeInvalidContent = 1004;
        /* 标题为空*/
        public static final int GMShareErrorTypeNoTitle = 1005;
        /* 无分享的网页链接*/
        public static final int GMShareErrorTypeNoWebPageURL = 1006;
        /* 无分享图片*/
        public static final int GMShareErrorTypeNoImage = 1007;
        /* 无分享视频*/
        public static final int GMShareErrorTypeNoVideo = 1008;
        /* 用户主动取消分享*/
        public static final int GMShareErrorTypeUserCancel = 1009;
        /* 打开的面板中没有合法的分享渠道，或者不支持显示面板*/
        public static final int GMShareErrorTypeNoValidItemInPanel = 1010;
        /* 单个视频超过最大限制*/
        public static final int GMShareErrorTypeExceedMaxVideoSize = 1011;
        /* 单张图片文件超过最大限制*/
        public static final int GMShareErrorTypeExceedMaxImageSize = 1012;
        /* 标题长度超过上限*/
        public static final int GMShareErrorTypeExceedMaxTitleSize = 1013;
        /* 描述长度超过上限*/
        public static final int GMShareErrorTypeExceedMaxDescSize = 1014;
        /* 链接地址过长*/
        public static final int GMShareErrorTypeExceedMaxWebPageURLSize = 1015;
        /* 文件大小超过最大限制*/
        public static final int GMShareErrorTypeExceedMaxFileSize = 1016;
        /* 其它错误*/
        public static final int GMShareErrorTypeOther = 1017;
        /**
         * Codes 1018 to 1024 are reached only through the error table; for example SDK code 10012
         * becomes 1019.
         */
        public static final int GMShareErrorTypeDataNull = 1018;
        public static final int GMShareErrorTypeContextNull = 1019;
        public static final int GMShareErrorTypeIconNull = 1020;
        public static final int GMShareErrorTypeImageError = 1021;
        public static final int GMShareErrorTypeVideoFileNull = 1022;
        public static final int GMShareErrorTypeFilePathNull = 1023;
        public static final int GMShareErrorTypeFileNameNull = 1024;
        /* 不支持H5网页分享*/
        public static final int GMShareErrorTypeNotSupportH5 = 1025;
        /* 不支持文字分享*/
        public static final int GMShareErrorTypeNotSupportTW = 1026;
        /* 不支持纯文本分享*/
        public static final int GMShareErrorTypeNotSupportText = 1027;
        /* 不支持图片分享*/
        public static final int GMShareErrorTypeNotSupportImage = 1028;
        /* 不支持视频分享*/
        public static final int GMShareErrorTypeNotSupportVideo = 1029;
        /* 不支持文件分享*/
        public static final int GMShareErrorTypeNotSupportFile = 1030;

        /**
         * 本地图片路径错误
         */
        public static final int GMShareErrorTypeLocalImagePathError = 1031;

        /**
         * 不支持网络图片地址
         */
        public static final int GMShareErrorTypeNotSupportImageUrl = 1032;

        /**
         * 不支持当前游戏版本
         */
        public static final int GMShareErrorTypeNotSupportAppVersion = 1033;

        /**
         * 游戏未初始化
         */
        public static final int GMShareErrorTypeNotAppInit = 1034;
        /**
         * 请求图片地址失败
         */
        public static final int GMShareErrorTypeImageFetchFailed = 1035;
        /**
         * 视频标题为空
         */
        public static final int GMShareErrorTypeVideoTitleEmpty = 1036;
        /**
         * 跳转链接url为空
         */
        public static final int GMShareErrorTypeTargetUrlEmpty = 1037;
        /**
         * 视频请求失败
         */
        public static final int GMShareErrorTypeVideoFetchFailed = 1038;
        /**
         * 后台分享授权失败
         */
        public static final int GMShareErrorTypeBehindAuthError = 1039;
        /**
         * 视频生成失败
         */
        public static final int GMShareErrorTypeBehindCreateVideo = 1040;

        /**
         * 视频上传失败
         */
        public static final int GMShareErrorTypeBehindUploadVideo = 1041;

        /**
         * 不是 toutiao 渠道
         */
        public static final int GMShareErrorTypeNotToutiaoChannel = 1042;

        /**
         * 未登录抖音
         */
        public static final int GMShareErrorTypeNotDouyinLogin = 1043;
    }

    /**
     * Maps sources 1 to 16 one to one onto item types. Any other value, including 0 and negatives,
     * falls through to null. For example 6 gives DOUYIN and 17 gives null.
     */
    static TTShareItemType getShareItemType(int shareSource) {
        switch (shareSource) {
            case GMUGShareSource.GMUGShareSourceQQZone:
                return TTShareItemType.QZONE;
            case GMUGShareSource.GMUGShareSourceQQFriend:
                return TTShareItemType.QQ;
            case GMUGShareSource.GMUGShareSourceWeChatFriend:
                return TTShareItemType.WX;
            case GMUGShareSource.GMUGShareSourceWeChatTimeLine:
                return TTShareItemType.WX_TIMELINE;
            case GMUGShareSource.GMUGShareSourceWeibo:
                return TTShareItemType.WEIBO;
            case GMUGShareSource.GMUGShareSourceAwe:
                return TTShareItemType.DOUYIN;
            case GMUGShareSource.GMUGShareSourceFacebook:
                return TTShareItemType.FACEBOOK;
            case GMUGShareSource.GMUGShareSourceMessenger:
                return TTShareItemType.MESSENGER;
            case GMUGShareSource.GMUGShareSourceInstagram:
                return TTShareItemType.INSTAGRAM;
            case GMUGShareSource.GMUGShareSourceWhatsApp:
                return TTShareItemType.WHATSAPP;
            case GMUGShareSource.GMUGShareSourceLine:
                return TTShareItemType.LINE;
            case GMUGShareSource.GMUGShareSourceKakao:
                return TTShareItemType.KAKAO;
            case GMUGShareSource.GMUGShareSourceTiktok:
                return TTShareItemType.TIKTOK;
            case GMUGShareSource.GMUGShareSourceTwitter:
                return TTShareItemType.TWITTER;
            case GMUGShareSource.GMUGShareSourceSnapChat:
                return TTShareItemType.SNAPCHAT;
            case GMUGShareSource.GMUGShareSourceAweIM:
                return TTShareItemType.DOUYIN_IM;
        }
        // The caller treats null as an invalid channel only when the panel flag is off; with the
        // panel on, null is passed into the model.
        return null;
    }


}
