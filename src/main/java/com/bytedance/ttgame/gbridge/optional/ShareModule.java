/*
 * Bridges share requests from the game side, addressed by callName through GBridge, to the
 * IShareService component, and reports outcomes as bridge events on the module's tunnel.
 * requestShareContent packs the JSON request into an Intent for ShareTransferActivity. The static
 * doShare takes the same fields as arguments, registers the requestShareContentResult event, maps
 * the numeric content type and share source, and routes to a text, image, link or video helper
 * that either shows a share panel or shares directly. Results come back through ShareEventCallback
 * or the panel callbacks. These translate SDK error codes through mErrorCodeMap and decide when to
 * finish the activity, using three static flags shared by all instances. Background video sharing
 * takes a separate path that reports on its own event name.
 */
package com.bytedance.ttgame.gbridge.optional;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.activity.ShareTransferActivity;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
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

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareModule implements  BaseModule {

    /**
     * Bridge tunnel this instance answers on; the events it registers or sends use it, and
     * shareContent passes it on in the Intent as "tunnel".
     */
    private String mTunnel;
    private IApplicationProvider mApplication;
    /**
     * Static, so the value set through requestNeedUsePanel on any instance is what later reads
     * see. shareContent copies it into the Intent, while doShare's early exit and
     * ShareEventCallback read the field directly.
     */
    private static boolean mUsePanel = false;
    /**
     * Set once ShareEventCallback has sent a result. The panel's dismiss handler reads it to
     * decide whether the activity may finish yet, and doShare clears it at the start of each
     * share.
     */
    private static boolean receivedShareResult = false;
    /**
     * Set when the share panel closes. ShareEventCallback reads it so that, in panel mode, the
     * activity finishes only after both the result and the dismiss have arrived.
     */
    private static boolean panelDismiss = false;

    /**
     * Event name for results of foreground shares started through doShare, including errors
     * reported before any SDK call.
     */
    private static final String SDK_SHARE_CONTENT_RESULT = "requestShareContentResult";
    /**
     * Event name for results of background video shares from shareBehind, kept apart so the two
     * flows' results are not confused.
     */
    private static final String SDK_SHARE_CONTENT_BEHINE_RESULT = "requestShareContentBehindResult";

    /**
     * SDK-side error codes that are named only for use as keys in mErrorCodeMap.
     */
    private static final int ERROR_SDK_IMAGE_LOCAL_URL_ERROR = 10053;
    private static final int ERROR_SDK_IMAGE_URL_NOT_SUPPORT = 10054;
    private static final int ERROR_SDK_APP_VERSION_NOT_SUPPORT = 10015;
    private static final int ERROR_SDK_APP_INIT_FAILED = 10016;

    /**
     * The application provider is asked for the current foreground Activity each time a request
     * arrives, not at construction.
     */
    public ShareModule(String tunnel, IApplicationProvider application) {
        mTunnel = tunnel;
        mApplication = application;
    }

    @GBridgeMethod(callName = "requestNeedUsePanel")
    public void setUserPanel(@GBridgeParam("need") boolean need) {
        // Only stores the flag; it affects shares requested afterwards, because shareContent reads
        // it when building the Intent.
        mUsePanel = need;
    }


    /**
     * Missing JSON keys become empty strings via optString and 0 via optInt. An absent contentType
     * therefore means text (0), and an absent shareSource means none (0), which resolves to no
     * share type. The Intent also carries the panel flag as it stands at this moment and this
     * instance's tunnel.
     */
    @GBridgeMethod(callName = "requestShareContent")
    public void shareContent(@GBridgeParam("data") JSONObject data) {
        SdkLog.v("SdkInteraction", "share");
        // Needs a current activity from the provider, both to build the Intent and to start it.
        Intent intent = new Intent(mApplication.getCurrentActivity(), ShareTransferActivity.class);
        intent.putExtra("userPanel", mUsePanel);
        intent.putExtra("title", data.optString("title"));
        intent.putExtra("desc", data.optString("desc"));
        intent.putExtra("imagePath", data.optString("imagePath"));
        intent.putExtra("thumbImagePath", data.optString("thumbImagePath"));
        intent.putExtra("imageUrl", data.optString("imageUrl"));
        intent.putExtra("webPageUrl", data.optString("webPageUrl"));
        intent.putExtra("videoUrl", data.optString("videoUrl"));
        intent.putExtra("videoPath", data.optString("videoPath"));
        intent.putExtra("contentType", data.optInt("contentType"));
        intent.putExtra("shareSource", data.optInt("shareSource"));


        intent.putExtra("aweUniqueId", data.optString("aweUniqueId"));
        intent.putExtra("aweHashtag", data.optString("aweHashtag"));
        intent.putExtra("aweExtraJson", data.optString("aweExtraJson"));

        intent.putExtra("tunnel", mTunnel);
        mApplication.getCurrentActivity().startActivity(intent);
    }

    /**
     * Synchronous bridge call; the boolean returned by the share service goes straight back to the
     * caller.
     */
    @GBridgeMethod(callName = "requestShareBehindEnable", sync = true)
    public boolean shareBehindEnable() {
        IShareService service = ComponentsHelper.getComponent(IShareService.class);
        return service.shareBehindEnable();
    }

    @GBridgeMethod(callName = "requestShareContentBehindWithStatus")
    public void shareBehind(@GBridgeParam("data") JSONObject data) {
        // Registered before the share starts so that the callback below can send on this event.
        GBridgeManager.registerEvent(mTunnel, SDK_SHARE_CONTENT_BEHINE_RESULT);
        IShareService service = ComponentsHelper.getComponent(IShareService.class);
        // optBoolean yields false when the key is missing, so anchors are off by default.
        boolean withAnchor = data.optBoolean("withAnchor");
        String videoPath = data.optString("videoPath");
        // Takes the video from videoPath and falls back to videoUrl when that is empty. This is
        // the opposite preference from doShare's video case, which tries the URL first.
        if (TextUtils.isEmpty(videoPath)) {
            videoPath = data.optString("videoUrl");
        }

        // Unlike foreground video shares, which pass an empty title, this passes the request's
        // title. The share type is fixed to DOUYIN whatever shareSource says.
        TTShareModel ttShareModel = buildVideoShareModel(data.optString("title"), videoPath, TTShareItemType.DOUYIN, data.optString("aweHashtag"), data.optString("aweExtraJson"), new TTShareEventCallback.EmptyShareEventCallBack() {
            @Override
            public void onShareResultEvent(TTShareResult result) {
                JSONObject jsonObject = new JSONObject();
                // 10000 is the SDK success code and becomes code 0; every other value is
                // translated in the else branch.
                if (result.errorCode == 10000) { // success
                    BaseModule.add(jsonObject, "code", 0);// code 0 means success
                    BaseModule.add(jsonObject, "channel", result.shareType);
                } else {
                    // SparseIntArray.get returns 0 for keys never put, so an unmapped SDK code
                    // such as 99999 becomes 0 and is replaced by GMShareErrorTypeOther (1017). A
                    // mapped code such as 10011 becomes 1001.
                    int errorCode = mErrorCodeMap.get(result.errorCode);
                    BaseModule.add(jsonObject, "code", errorCode==0?GMShareErrorType.GMShareErrorTypeOther:errorCode);    // 错误码
                    BaseModule.add(jsonObject, "message", result.errorMsg);    // 错误描述
                    BaseModule.add(jsonObject, "channel", result.shareType); // 分享的渠道
                }
                // Unlike ShareEventCallback, this callback neither sets receivedShareResult nor
                // finishes any activity.
                GBridgeManager.sendEvent(mTunnel, SDK_SHARE_CONTENT_BEHINE_RESULT, jsonObject);
            }
        });
        // The callback travels inside the model, so the result reaches the event only through the
        // model's callback.
        service.shareContentBehind(mApplication.getCurrentActivity(), ttShareModel, withAnchor);
    }


    /**
     * Entry point for a foreground share. It clears the shared flags, registers the result event,
     * resolves shareSource to a share type and dispatches on contentType. Each path either hands
     * the service a model carrying a ShareEventCallback, or reports an error at once and finishes
     * the activity.
     */
    public static void doShare(final String tunnel,
                               final Activity activity,
                               boolean usePanel,
                               String panelId,
                               String title,
                               String desc,
                               String imagePath,
                               String thumbImagePath,
                               String imageUrl,
                               String webPageUrl,
                               String videoUrl,
                               String videoPath,
                               int contentType,
                               int shareSource,
                               String aweUniqueId, String aweHashtag, String aweExtraJson) {

        // Logs every request field, titles and URLs included, at verbose level.
        SdkLog.v("SdkInteraction", " title: " + title +
                " desc: " + desc +
                " imagePath: " + imagePath +
                " thumbImagePath: " + thumbImagePath +
                " imageUrl: " + imageUrl +
                " webPageUrl: " + webPageUrl +
                " videoUrl: " + videoUrl +
                " videoPath: " + videoPath +
                " shareContentType: " + contentType +
                " shareSource: " + shareSource +
                "aweHashTag:" + aweHashtag +
                "aweExtJson:" + aweExtraJson
        );

        // reset state for a new share
        panelDismiss = false;
        receivedShareResult = false;

        // Registered before any share starts so that results from the early exits below, or from
        // later SDK callbacks, can be sent on it.
        GBridgeManager.registerEvent(tunnel, SDK_SHARE_CONTENT_RESULT);

        // Null for source 0 or for any code outside 1 to 18.
        TTShareItemType type = getShareItemType(shareSource);

        // The check reads the static mUsePanel field, not the usePanel argument. When the field is
        // false and no type resolved, for example shareSource 0, the request ends with
        // GMShareErrorTypeNotSupportApp (-1). When the field is true, a null type carries on into
        // the switch.
        if (!mUsePanel && (type == null)) {
            sendUnknownType(tunnel, activity, null);
            return;
        }

        switch (contentType) {
            case GMShareContentType.GMShareContentTypeText: {
                SdkLog.v("SdkInteraction", "share text ");
                shareText(tunnel, activity, usePanel, panelId, title, desc, type);
            }
            break;
            case GMShareContentType.GMShareContentTypeImage: {
                SdkLog.v("SdkInteraction", "share image.");
                // A non-empty imageUrl wins over imagePath; only one of the two strings reaches
                // shareImage.
                String image = TextUtils.isEmpty(imageUrl) ? imagePath : imageUrl;
                shareImage(tunnel, activity, usePanel, panelId, title, desc, image, type);
            }
            break;
            // Image-URL and web-page content both go out as a link, and shareLink picks which URL
            // becomes the link.
            case GMShareContentType.GMShareContentTypeImageUrl:
            case GMShareContentType.GMShareContentTypeWebPage: {
                SdkLog.v("SdkInteraction", "share link.");
                shareLink(tunnel, activity, usePanel, panelId, title, desc, thumbImagePath, imageUrl, webPageUrl, videoUrl, type);
            }
            break;
            case GMShareContentType.GMShareContentTypeVideo: {
                SdkLog.v("SdkInteraction", "share video.");
                // Prefers videoUrl and falls back to videoPath when the URL is empty.
                String video = TextUtils.isEmpty(videoUrl) ? videoPath : videoUrl;
                shareVideo(tunnel, activity, usePanel, panelId, video, type, aweHashtag, aweUniqueId, aweExtraJson);
            }
            break;
            // Content types outside 0 to 4 end here. sendUnknownType then reports 1003 if a type
            // resolved, or -1 if the type is null, which can happen only when mUsePanel is true.
            default: {
                SdkLog.v("SdkInteraction", "share unkown type.");
                sendUnknownType(tunnel, activity, type);
            }
        }

    }

    /**
     * Reports an unsupported request on the foreground result event and closes the activity. A
     * null type yields GMShareErrorTypeNotSupportApp (-1) and any other type
     * GMShareErrorTypeAppNotSupportShareType (1003); the message text is the same for both.
     */
    private static void sendUnknownType(String tunnel, Activity activity, TTShareItemType type) {
        JSONObject json = new JSONObject();
        if (type == null) {
            BaseModule.add(json, "code", GMShareErrorType.GMShareErrorTypeNotSupportApp);    // 错误码
        } else {
            BaseModule.add(json, "code", GMShareErrorType.GMShareErrorTypeAppNotSupportShareType);    // 错误码
        }
        BaseModule.add(json, "message", "share unkown type.");    // 错误描述
        GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, json);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }

    /**
     * Result listener for foreground shares. It holds the tunnel and the activity given to
     * doShare, sends the translated result on requestShareContentResult and decides whether that
     * activity can finish.
     */
    private static class ShareEventCallback extends TTShareEventCallback.EmptyShareEventCallBack {

        Activity activity;
        String tunnel;

        public ShareEventCallback(String tunnel, Activity activity) {
            this.tunnel = tunnel;
            this.activity = activity;
        }

        @Override
        public void onShareResultEvent(TTShareResult result) {
            super.onShareResultEvent(result);
            TTShareItemType type = result.shareType;
            JSONObject jsonObject = new JSONObject();
            // Same translation as the callback in shareBehind: 10000 gives code 0, and other codes
            // go through mErrorCodeMap, with an unmapped 0 replaced by 1017.
            if (result.errorCode == 10000) { // success
                BaseModule.add(jsonObject, "code", 0);// code 0 means success
                BaseModule.add(jsonObject, "channel", result.shareType);
            } else {
                int errorCode = mErrorCodeMap.get(result.errorCode);
                BaseModule.add(jsonObject, "code", errorCode==0?GMShareErrorType.GMShareErrorTypeOther:errorCode);    // 错误码
                BaseModule.add(jsonObject, "message", result.errorMsg);    // 错误描述
                BaseModule.add(jsonObject, "channel", result.shareType); // 分享的渠道
            }
            GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, jsonObject);

            // Set after the event is sent, so a panel dismiss handled later sees the result as
            // delivered and finishes the activity itself.
            receivedShareResult = true;

            // In panel mode the activity closes here only if the panel was already dismissed;
            // otherwise onPanelDismiss closes it later, since receivedShareResult is now true.
            // Without a panel it closes as soon as the result arrives. Example: the panel is
            // shown, the user taps a channel and the result comes first, so nothing finishes here
            // and the later dismiss finishes the activity.
            if (mUsePanel && panelDismiss && !activity.isFinishing()) {
                activity.finish();
            } else if (!mUsePanel && !activity.isFinishing()) {
                activity.finish();
            }

        }
    }

    /**
     * Builds a text-only model for the resolved type, then either shows a panel built around it or
     * shares directly. shareImage, shareLink and shareVideo follow the same pattern.
     */
    private static void shareText(final String tunnel, final Activity activity, boolean usePanel,
                                  String panelId, String title, String desc, TTShareItemType type) {
        final IShareService service = ComponentsHelper.getComponent(IShareService.class);
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setShareType(type)
                .setIsOnlyShareText(true)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();

        // With a panel, the model travels inside the panel content. Without one, it is shared
        // directly to the resolved type, which can be null only when the static mUsePanel is true.
        if (usePanel) {
            TTPanelContent content = constructTTPanelContent(tunnel, activity, panelId, shareModel);
            service.showPanel(activity, content);
        } else {
            service.share(activity, shareModel);
        }

    }

    /**
     * The single image string, already chosen by doShare between URL and local path, is set as
     * both imageUrl and hiddenImageUrl, and the model is marked image-only.
     */
    private static void shareImage(final String tunnel, final Activity activity, boolean usePanel,
                                   String panelId, String title, String desc, String imagePath, TTShareItemType type) {
        final IShareService service = ComponentsHelper.getComponent(IShareService.class);
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setImageUrl(imagePath)
                .setHiddenImageUrl(imagePath)
                .setIsOnlyShareImage(true)
                .setShareType(type)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();

        if (usePanel) {
            TTPanelContent content = constructTTPanelContent(tunnel, activity, panelId, shareModel);
            service.showPanel(activity, content);
        } else {
            service.share(activity, shareModel);
        }
    }


    /**
     * Builds an H5 link model from the title, description, thumbnail path and one chosen URL.
     */
    private static void shareLink(final String tunnel, final Activity activity, boolean usePanel, String panelId, String title, String desc, String thumbImagePath, String imageUrl, String webPageUrl, String videoUrl, TTShareItemType type) {

        String linkUrl = "";  // 分享的链接
        /**
         * 先网页，再图片，最后视频
         */
        if (!TextUtils.isEmpty(webPageUrl)) {
            linkUrl = webPageUrl;
        } else if (!TextUtils.isEmpty(imageUrl)) {
            linkUrl = imageUrl;
        } else if (!TextUtils.isEmpty(videoUrl)) {
            linkUrl = videoUrl;
        }

        // If all three URLs were empty, linkUrl remains the empty string and the model is still
        // built and sent; the SDK's result callback then reports the outcome.
        TTShareModel shareModel = new TTShareModel.Builder()
                .setTitle(title)
                .setText(desc)
                .setLinkUrl(linkUrl)
                .setShareType(type)
                .setIsOnlyShareH5(true)
                .setThumbnailUrl(thumbImagePath)
                .setEventCallBack(new ShareEventCallback(tunnel, activity))
                .build();
        IShareService service = ComponentsHelper.getComponent(IShareService.class);
        if (usePanel) {
            TTPanelContent panelContent = constructTTPanelContent(tunnel, activity, panelId, shareModel);
            service.showPanel(activity, panelContent);
        } else {
            service.share(activity, shareModel);
        }
    }


    /**
     * Passes an empty title to the model builder; hotTag is the comma-separated hashtag string
     * from the request.
     */
    private static void shareVideo(final String tunnel, final Activity activity, boolean usePanel, String panelId, String videoPath, TTShareItemType type, String hotTag, String aweUniqueId, String aweExtraJson) {
        TTShareModel shareModel = buildVideoShareModel("", videoPath, type, hotTag, aweExtraJson, new ShareEventCallback(tunnel, activity));

        IShareService service = ComponentsHelper.getComponent(IShareService.class);
        if (usePanel) {
            TTPanelContent content = constructTTPanelContent(tunnel, activity, panelId, shareModel);
            service.showPanel(activity, content);
        } else {
            service.share(activity, shareModel);
        }
    }

    /**
     * Shared by foreground video shares and shareBehind. It builds the anchor info, the hashtag
     * list and a video-only model that carries the given callback.
     */
    private static TTShareModel buildVideoShareModel(String title, String videoPath, TTShareItemType type, String hotTag, String aweExtraJson, TTShareEventCallback.EmptyShareEventCallBack callBack) {
        TTDYAnchorAppInfo ttdyAnchorAppInfo = new TTDYAnchorAppInfo();
        ttdyAnchorAppInfo.setAnchorBusinessType(10);
        try {
            // If aweExtraJson is not valid JSON, the exception is logged and the anchor info keeps
            // no game extra; the model is still built.
            JSONObject gameExtra = new JSONObject(aweExtraJson);
            ttdyAnchorAppInfo.setGameExtra(gameExtra);
        } catch (JSONException e) {
            SdkLog.e("share anchor error", e.toString());
        }

        ArrayList<String> hotTags = new ArrayList<>();
        if (!TextUtils.isEmpty(hotTag)){
            // Splits on commas without trimming, so "a,b" gives ["a", "b"] and "a, b" gives ["a",
            // " b"]. String.split drops trailing empty parts, so "a," gives ["a"]. An empty hotTag
            // leaves the list empty.
            String[] aweHashTags = hotTag.split(",");
            hotTags.addAll(Arrays.asList(aweHashTags));
        }
        return new TTShareModel.Builder()
                .setTitle(title)
                .setVideoUrl(videoPath)
                .setHashTag(hotTags)
                .setTTDYAnchorAppInfo(ttdyAnchorAppInfo)
                .setShareType(type)
                .setIsOnlyShareVideo(true)
                .setEventCallBack(callBack)
                .build();
    }


    /**
     * 构造分享面板
     */
    private static TTPanelContent constructTTPanelContent(final String tunnel, final Activity activity, String panelId, final TTShareModel shareModel) {
        // Wraps the share model in panel content with the given panel id. Its callback remembers
        // the clicked channel, closes the activity on dismiss when the flags allow, and reports
        // cancellation.
        TTPanelContent panelContent = new TTPanelContentBuilder(activity)
                .withShareContent(shareModel)
                .withPanelActionCallback(new OnTTPanelActionCallback.EmptyPanelActionCallback() {
                    // Item type of the last tapped panel entry; it stays null when nothing was
                    // tapped before the dismiss.
                    private TTPanelItemType channel;

                    @Override
                    public void onPanelClick(ITTPanelItem panelItem) {
                        channel = panelItem.getItemType();
                    }

                    @Override
                    public void onPanelDismiss(boolean itemClicked) {
                        // Set before the checks so that a result arriving afterwards sees the
                        // panel as gone and finishes the activity itself.
                        panelDismiss = true;

                        /**
                         * 如果存在以下三种情况，需要销毁ShareTransferActivity
                         *
                         * 1. 点击分享，且SDK已抛出了ShareResult回调
                         * 2. 没有点击分享
                         * 3. 点击分享且是系统分享渠道
                         */

                        if (!activity.isFinishing() && (receivedShareResult || !itemClicked)) {
                            // Reached when the result came first or nothing was tapped. Tapping a
                            // channel before any result keeps the activity open here until
                            // ShareEventCallback finishes it.
                            activity.finish();
                        }

                        // A system-channel pick closes the activity whether or not a result has
                        // arrived.
                        if (channel == TTShareItemType.SYSTEM && !activity.isFinishing()) {
                            activity.finish();
                        }

                    }

                    // Sends GMShareErrorTypeUserCancel (1009) on the foreground event but sets
                    // neither flag and does not finish the activity here.
                    @Override
                    public void onPanelDismissByShareCanel(TTShareResult result) {
                        JSONObject jsonObject = new JSONObject();
                        BaseModule.add(jsonObject, "code", GMShareErrorType.GMShareErrorTypeUserCancel);// 用户取消
                        GBridgeManager.sendEvent(tunnel, SDK_SHARE_CONTENT_RESULT, jsonObject);
                    }
                })
                .withPanelId(panelId) // 某个已配置的panel的id
                .build();
        return panelContent;
    }





    /**
     * Values that doShare accepts for contentType; ImageUrl (2) and WebPage (3) share one branch,
     * and any other value is reported as unsupported.
     */
    public class GMShareContentType {
        static final int GMShareContentTypeText = 0;
        static final int GMShareContentTypeImage = 1;
        static final int GMShareContentTypeImageUrl = 2;
        static final int GMShareContentTypeWebPage = 3;
        static final int GMShareContentTypeVideo = 4;
    }

    /**
     * Values for shareSource, turned into SDK share types by getShareItemType; None (0) maps to no
     * type.
     */
    public class GMUGShareSource {
        static final int GMUGShareSourceNone = 0;
        static final int GMUGShareSourceQQZone = 1;
        static final int GMUGShareSourceQQFriend = 2;
        static final int GMUGShareSourceWeChatFriend = 3;
        static final int GMUGShareSourceWeChatTimeLine = 4;
        static final int GMUGShareSourceWeibo = 5;
        static final int GMUGShareSourceAwe = 6;
        static final int GMUGShareSourceFacebook = 7;
        static final int GMUGShareSourceMessenger = 8;
        static final int GMUGShareSourceInstagram = 9;
        static final int GMUGShareSourceWhatsApp = 10;
        static final int GMUGShareSourceLine = 11;
        static final int GMUGShareSourceKakao = 12;
        static final int GMUGShareSourceTiktok = 13;
        static final int GMUGShareSourceTwitter = 14;
        static final int GMUGShareSourceSnapChat = 15;
        static final int GMUGShareSourceAweIM = 16;
        static final int GMUGShareSourceVK = 17;
        static final int GMUGShareSourceImageShare = 18;
    }

    /**
     * Codes sent to the game in the "code" field. Success uses 0, an unresolved share type -1, and
     * any SDK code the map does not cover 1017.
     */
    static class GMShareErrorType {
      public static final int GMShareErrorTypeNotSupportApp = -1;
      public static final int GMShareErrorTypeAppNotInstalled = 1001;              // 不支持的APP（没安装）
      public static final int GMShareErrorTypeAppNotSupportAPI = 1002;             // 未知API或渠道
      public static final int GMShareErrorTypeAppNotSupportShareType = 1003;       // 不支持的分享类型
      public static final int GMShareErrorTypeInvalidContent = 1004;               //  无效的分享内容
      public static final int GMShareErrorTypeNoTitle = 1005;                      //  没有设置标题
      public static final int GMShareErrorTypeNoWebPageURL = 1006;                 // 没有设置网页链接
      public static final int GMShareErrorTypeNoImage = 1007;                      // 没有设置图片
      public static final int GMShareErrorTypeNoVideo = 1008;                      // 没有设置视频
      public static final int GMShareErrorTypeUserCancel = 1009;                   // 用户取消
      public static final int GMShareErrorTypeNoValidItemInPanel = 1010;           // Panel中无有效分享渠道
      public static final int GMShareErrorTypeExceedMaxVideoSize = 1011;           // 视频体积超过限制
      public static final int GMShareErrorTypeExceedMaxImageSize = 1012;           // 图片大小超过限制
      public static final int GMShareErrorTypeExceedMaxTitleSize = 1013;           // 标题长度超过限制
      public static final int GMShareErrorTypeExceedMaxDescSize = 1014;            // 描述长度超过限制
      public static final int GMShareErrorTypeExceedMaxWebPageURLSize = 1015;      // 网页链接长度超过限制
      public static final int GMShareErrorTypeExceedMaxFileSize = 1016;            // 文件大小超过限制


      /**
       * Fallback for SDK codes missing from mErrorCodeMap; 10014 is also mapped to it explicitly.
       */
      public static final int GMShareErrorTypeOther = 1017;                        // 其他原因


      public static final int GMShareErrorTypeDataNull = 1018;
      public static final int GMShareErrorTypeContextNull = 1019;
      public static final int GMShareErrorTypeIconNull = 1020;
      public static final int GMShareErrorTypeImageError = 1021;
      public static final int GMShareErrorTypeVideoFileNull = 1022;
      public static final int GMShareErrorTypeFilePathNull = 1023;
      public static final int GMShareErrorTypeFileNameNull = 1024;
      public static final int GMShareErrorTypeNotSupportH5 = 1025;
      public static final int GMShareErrorTypeNotSupportTW = 1026;
      public static final int GMShareErrorTypeNotSupportText = 1027;
      public static final int GMShareErrorTypeNotSupportImage = 1028;
      public static final int GMShareErrorTypeNotSupportVideo = 1029;
      public static final int GMShareErrorTypeNotSupportFile = 1030;
      public static final int GMShareErrorTypeLocalImagePathError = 1031;  // 本地图片路径错误
      public static final int GMShareErrorTypeNotSupportImageUrl = 1032; //图片路径需要为本地路径
      public static final int GMShareErrorTypeNotSupportAppVersion = 1033; //即分享渠道的版本不支持
      public static final int GMShareErrorTypeNotAppInit = 1034;  //分享渠道初始化失败
      public static final int GMShareErrorTypeImageFetchFailed = 1035; // 分享图片异步获取失败
      public static final int GMShareErrorTypeVideoTitleEmpty = 1036; // 后台分享标题为空
      public static final int GMShareErrorTypeTargetUrlEmpty = 1037; // 后台分享挂链接为空
      public static final int GMShareErrorTypeVideoFetchFailed = 1038; // 后台分享视频路径异步获取失败

      public static final int GMShareErrorTypeBehindAuthError = 1039; // 登陆错误
      public static final int GMShareErrorTypeBehindCreateVideo = 1040; // 视频合成失败
      public static final int GMShareErrorTypeBehindUploadVideo = 1041; // 视频上传失败

      public static final int GMShareErrorTypeNotToutiaoChannel = 1042; // 并非掌游渠道
      public static final int GMShareErrorTypeNotDouyinLogin = 1043; // 未授权登陆
    }

    // 分享SDK错误码 -> 对外错误码
    private static SparseIntArray mErrorCodeMap = new SparseIntArray();

    static {
        // Filled once when the class loads, before any callback can read it. Several SDK codes
        // share a target: 10021, 10031 and 10041 all become GMShareErrorTypeNoTitle (1005), 10010
        // and 10013 both become 1018, and 10062 and 10092 both become 1011.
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
        // These four keys are the named SDK constants declared at the top of the class.
        mErrorCodeMap.put(ERROR_SDK_IMAGE_LOCAL_URL_ERROR, GMShareErrorType.GMShareErrorTypeLocalImagePathError);
        mErrorCodeMap.put(ERROR_SDK_IMAGE_URL_NOT_SUPPORT, GMShareErrorType.GMShareErrorTypeNotSupportImageUrl);
        mErrorCodeMap.put(ERROR_SDK_APP_VERSION_NOT_SUPPORT, GMShareErrorType.GMShareErrorTypeNotSupportAppVersion);
        mErrorCodeMap.put(ERROR_SDK_APP_INIT_FAILED, GMShareErrorType.GMShareErrorTypeNotAppInit);
        // Keys 11000 to 11004 map onto 1039 through 1043, the codes listed last in
        // GMShareErrorType.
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
     * Maps a GMUGShareSource code to the SDK share type, for example 6 to DOUYIN and 16 to
     * DOUYIN_IM. Both 0 and any value outside 1 to 18 give null, which doShare rejects when the
     * static mUsePanel is false.
     */
    static TTShareItemType getShareItemType(int shareSource) {
        switch (shareSource) {
            case GMUGShareSource.GMUGShareSourceNone:
                return null;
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
            case GMUGShareSource.GMUGShareSourceVK:
                return TTShareItemType.VK;
            case GMUGShareSource.GMUGShareSourceImageShare:
                return TTShareItemType.IMAGE_SHARE;
            default:
                return null;
        }
    }

}
