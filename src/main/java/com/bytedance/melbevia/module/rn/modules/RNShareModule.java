/*
 * Bridges share requests from React Native JavaScript to the share service found through
 * ModuleManager, and reports outcomes back through promises. share builds a link-only share model
 * and opens the share panel. shareContent maps a richer content map, including an optional extend
 * model, into share data and lets the caller choose between the panel and a direct share. Both
 * switch to the current activity's UI thread before touching the service, and settle the promise
 * later from a callback derived from BaseShareCallback. getBindCode answers at once from static
 * invitation, account and role state, and RnCallLog records each call as received, handed on or
 * failed.
 */
package com.bytedance.melbevia.module.rn.modules;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.melbevia.module.share.api.IShareService;
import com.bytedance.melbevia.module.share.api.callback.TTShareEventCallback;
import com.bytedance.melbevia.module.share.api.entity.TTDYAnchorAppInfo;
import com.bytedance.melbevia.module.share.api.entity.TTDYMicroAppInfo;
import com.bytedance.melbevia.module.share.api.entity.TTShareContentModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareContentType;
import com.bytedance.melbevia.module.share.api.entity.TTShareData;
import com.bytedance.melbevia.module.share.api.entity.TTShareDouYinExtendModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareModel;
import com.bytedance.melbevia.module.share.api.entity.TTShareResult;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContent;
import com.bytedance.melbevia.module.share.api.panel.TTPanelContentBuilder;
import com.bytedance.melbevia.module.share.api.panel.TTShareItemType;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import g.optional.rn.RnAccount;
import g.optional.rn.RnCallLog;
import g.optional.rn.InvitationCode;
import g.optional.rn.FileUriPaths;
import g.optional.rn.ReadableMaps;
import g.optional.rn.ShareContentModel;
import g.optional.rn.RnGameRole;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.json.JSONObject;

import timber.log.Timber;

public class RNShareModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RNShareModule";
    /**
     * Returned by getName, so it is the name under which React Native exposes these methods to
     * JavaScript.
     */
    private static final String MODULE_NAME = "RNShareModule";

    public RNShareModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Reads the panel id from the "share" section of the SDK raw config; the result is null only
     * when that section is absent, in which case the share data carries a null panel id.
     */
    private static String getPanelId() {
        String panelId = null;
        JSONObject jsonObject = ((IMainInternalService) ModuleManager
                .INSTANCE.getService(IMainInternalService.class)).getSdkConfig().rawConfig.optJSONObject("share");
        if (jsonObject != null) {
            panelId = jsonObject.optString("panelId");
        }
        return panelId;
    }

    @Nonnull
    @Override
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void share(ReadableMap params, final Promise promise) {
        // A null map is rejected before anything is logged as received, so the log shows only a
        // failure for this call.
        if(params == null){
            promise.reject("-1", "params is null");
            RnCallLog.failed(getName() + "-share", "params is null", "");
            return;
        }
        // The map's string form is reused as the request payload in every log entry for this call,
        // including failures reported later from the callback.
        final String requestJson = params.toString();
        RnCallLog.received(getName() + "-share", requestJson);
        Timber.tag(TAG).i("call native method : share" + ", request:" + requestJson);
        // Without an activity there is nothing to attach the panel to, so the promise is rejected
        // at once and no share model is built.
        final Activity activity = getCurrentActivity();
        if(activity == null){
            promise.reject("-1", "share faile");
            return;
        }
        // The rest runs later on the UI thread, so this method returns before the panel opens and
        // the promise is settled from the callback or the missing-service branch.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String title = ReadableMaps.getString(params, "title");
                String url = ReadableMaps.getString(params, "url");
                String image = ReadableMaps.getString(params, "image");
                String desc = ReadableMaps.getString(params, "desc");
                // The H5-only flag marks this as a link share built from title, url, image and
                // desc; missing keys pass through as whatever ReadableMaps.getString returns for
                // them.
                TTShareModel shareModel = new TTShareModel.Builder()
                        .setTitle(title)
                        .setLinkUrl(url)
                        .setThumbnailUrl(image)
                        .setText(desc)
                        .setIsOnlyShareH5(true)
                        .setEventCallBack(new BaseShareCallback(promise){
                            @Override
                            public void onShareResultEvent(TTShareResult ttShareResult) {
                                WritableMap map = Arguments.createMap();
                                if (null != ttShareResult){
                                    String channel = TTShareItemType.getChannel(ttShareResult.shareType);
                                    Timber.tag("gsdk_rn").i("shareType");
                                    Timber.tag("RNShareModule").i(channel);
                                    map.putString("channel", channel);
                                    // Only error code 10000 counts as success here; any other code
                                    // rejects the promise with "-1" instead of resolving it.
                                    if(ttShareResult.errorCode == 10000){
                                        this.promise.resolve(map);
                                    }else {
                                        RnCallLog.failed(RNShareModule.this.getName() + "-share", requestJson, "errorcode:" + ttShareResult.errorCode + "&errorMessage:" + ttShareResult.errorMsg);
                                        this.promise.reject("-1", "share fail");
                                    }
                                } else {
                                    map.putString("channel", "");
                                    this.promise.resolve(map);
                                }
                            }
                        }).build();
                String panelId = null;
                JSONObject jsonObject = ((IMainInternalService) ModuleManager
                        .INSTANCE.getService(IMainInternalService.class)).getSdkConfig().rawConfig.optJSONObject("share");
                if (jsonObject != null) {
                    panelId = jsonObject.optString("panelId");
                }
                TTPanelContent panelContent = new TTPanelContentBuilder(activity)
                        .withShareContent(shareModel)
                        .withPanelId(panelId)
                        .build();
                // The panel is shown only when the share service is registered; otherwise the
                // promise is rejected here, inside the UI-thread task.
                if(ModuleManager.INSTANCE.getService(IShareService.class) != null){
                    ((IShareService) ModuleManager
                            .INSTANCE.getService(IShareService.class)).showPanel(activity, panelContent);
                }else {
                    RnCallLog.failed(RNShareModule.this.getName() + "-share", requestJson, "not have ShareService");
                    promise.reject("-1", "not have ShareService");
                }

            }
        });
        // Logged right after posting the task, so "handed on" means queued for the UI thread, not
        // that the panel is already showing.
        RnCallLog.handedOn(getName() + "-share", requestJson);
    }


    /**
     * Resolves synchronously on the calling thread with the stored invitation code, SDK open id
     * and the static server and role ids; nothing here rejects the promise.
     */
    @ReactMethod
    public void getBindCode(final Promise promise) {
        RnCallLog.received(getName() + "getClipCodeInfo", "");
        WritableMap writableMap = Arguments.createMap();
        writableMap.putString("invite_code", InvitationCode.get());
        writableMap.putString("host_gsdk_open_id", RnAccount.getInstance().getSdkOpenId());
        writableMap.putString("server_id", RnGameRole.serverId);
        writableMap.putString("role_id", RnGameRole.roleId);
        promise.resolve(writableMap);
    }

    /**
     * Checks run in order: null params, missing share service, no activity, missing
     * "shareContentModel", then an unknown share type; each rejects with its own message and stops
     * before any UI work.
     */
    @ReactMethod
    public void shareContent(final ReadableMap shareParams, final boolean showPanel, final Promise promise) {
        if (shareParams == null) {
            promise.reject("-2", "content is null");
            RnCallLog.failed(getName() + "-shareContent", "", "content is null");
            return;
        }
        final IShareService shareService = (IShareService)ModuleManager.INSTANCE.getService(IShareService.class);
        if (shareService == null) {
            promise.reject("-1", "not support share");
            RnCallLog.failed(getName() + "-shareContent", "", "not support share");
            return;
        }

        if (getCurrentActivity() == null) {
            promise.reject("-2", "activity is null");
            RnCallLog.failed(getName() + "-shareContent", "", "activity is null");
            return;
        }
        if(!shareParams.hasKey("shareContentModel") || shareParams.getMap("shareContentModel") == null) {
            promise.reject("-2", "content is null");
            RnCallLog.failed(getName() + "-shareContent", "", "shareContentModel is null");
            return;
        }
        final ReadableMap shareContentModel = shareParams.getMap("shareContentModel");
        final ShareContentModel shareParamsModel = new ShareContentModel(shareContentModel);
        TTShareItemType shareType = TTShareItemType.getShareItemType(shareParamsModel.getShareType());
        // An unrecognised share type is fatal only for a direct share; with showPanel true the
        // model is built without a share type.
        if (shareType == null && !showPanel) {
            promise.reject("-2", "shareType invalid");
            RnCallLog.failed(getName() + "-shareContent", "", "shareType invalid");
            return;
        }
        // Stored in a local so the image path conversion below uses this same activity.
        final Activity activity = getCurrentActivity();
        if(activity == null){
            promise.reject("-1", "share faile");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareParamsModel.getShareContentType();
                TTShareContentModel.Builder builder = new TTShareContentModel.Builder();
                if (!TextUtils.isEmpty(shareParamsModel.getImageUrl())) {
                    Uri fileUri = null;
                    // Any parse exception is swallowed, leaving fileUri null so the raw URL is
                    // used.
                    try {
                        fileUri = Uri.parse(shareParamsModel.getImageUrl());
                    } catch (Exception e) {
                    }
                    String filePath = null;
                    if (fileUri != null && !TextUtils.isEmpty(fileUri.getScheme())) {
                        filePath = FileUriPaths.INSTANCE.toPath(activity, fileUri);
                    }

                    // If the path lookup gives nothing, the original string is kept rather than
                    // dropping the image.
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = shareParamsModel.getImageUrl();
                    }
                    builder.setImageUrl(filePath);
                }
                if (!TextUtils.isEmpty(shareParamsModel.getVideoUrl())) {
                    builder.setVideoUrl(shareParamsModel.getVideoUrl());
                }

                // Empty title, web page URL and description are skipped, so the builder keeps its
                // own defaults for them.
                if (!TextUtils.isEmpty(shareParamsModel.getTitle())) {
                    builder.setTitle(shareParamsModel.getTitle());
                }
                if (!TextUtils.isEmpty(shareParamsModel.getWebPageUrl())) {
                    builder.setWebPageUrl(shareParamsModel.getWebPageUrl());
                }
                if (!TextUtils.isEmpty(shareParamsModel.getDesc())) {
                    builder.setDesc(shareParamsModel.getDesc());
                }
                if (shareParamsModel.getShareDouYinExtendModel() != null) {
                    builder.setShareDouYinExtendModel(convertShareDouyinModel(shareParamsModel.getShareDouYinExtendModel()));
                }
                // An absent or empty content type defaults to IMAGE here; a non-empty but unknown
                // name falls back to H5 inside convertShareContentType.
                builder.setShareContentType(TextUtils.isEmpty(shareParamsModel.getShareContentType())
                        ? TTShareContentType.IMAGE : convertShareContentType(shareParamsModel.getShareContentType()));
                if (!TextUtils.isEmpty(shareParamsModel.getShareType())) {
                    builder.setShareType(TTShareItemType.getShareItemType(shareParamsModel.getShareType()));
                }
                final TTShareContentModel shareContentModel = builder.build();
                TTShareData.Builder shareDataBuilder = new TTShareData.Builder()
                        .setActivity(getCurrentActivity())
                        .setShareContentModel(shareContentModel)
                        .setEventCallback(
                                new BaseShareCallback(promise) {
                                    @Override
                                    public void onShareResultEvent(TTShareResult result) {
                                        // Unlike share, every outcome resolves the promise;
                                        // failure is signalled by a non-zero "code" in the map.
                                        WritableMap map = Arguments.createMap();
                                        if (null != result){
                                             String channel = TTShareItemType.getChannel(result.shareType);
                                             Timber.tag("gsdk_rn").i("shareType");
                                             Timber.tag("RNShareModule").i(channel);
                                             map.putString("channel", channel);
                                             // 10000 maps to code 0. Any other error code is
                                             // negated, so 10001 becomes -10001, and
                                             // detailErrorCode and errorMsg are added.
                                             if (result.errorCode == 10000){
                                                 map.putInt("code", 0);
                                                 promise.resolve(map);
                                             } else {
                                                 map.putInt("code", -result.errorCode);
                                                 map.putInt("detailErrorCode", result.detailErrorCode);
                                                 map.putString("errorMsg", result.errorMsg);
                                                 RnCallLog.failed(RNShareModule.this.getName() + "-share", "", "errorcode:" + result.errorCode + "&errorMessage:" + result.errorMsg);
                                                 this.promise.resolve(map);

                                             }
                                        } else {
                                            // A null result resolves with the fixed pair -10003
                                            // and -9999 and the message "result is null".
                                            map.putInt("code", -10003);
                                            map.putInt("detailErrorCode", -9999);
                                            map.putString("errorMsg", "result is null");
                                            promise.resolve(map);
                                        }
                                    }
                                });
                // A panel id is set only when the panel will be shown; a direct share leaves it
                // unset.
                if (showPanel) {
                    shareDataBuilder.setPanelId(getPanelId());
                }
                // shareStrategy is read from the outer params, not from shareContentModel.
                if (ReadableMaps.getString(shareParams, "shareStrategy") != null) {
                    shareDataBuilder.setShareStrategy(ReadableMaps.getString(shareParams, "shareStrategy"));
                }
                TTShareData shareData = shareDataBuilder.build();
                shareService.shareContent(shareData, showPanel);
            }
        });
    }


    /**
     * Maps a name to the enum constant of the same spelling through valueOf, which is
     * case-sensitive. "H5" gives H5, while "h5" or any unknown name throws and is caught, so it
     * also falls back to H5, as does an empty string.
     */
    private static TTShareContentType convertShareContentType(String dataType){
        if(TextUtils.isEmpty(dataType)){
            return TTShareContentType.H5;
        }
        try{
            TTShareContentType type = TTShareContentType.valueOf(dataType);
            return  type;
        }catch (Exception e){

        }
        return TTShareContentType.H5;
    }

    /**
     * Builds the extend model from optional parts; each part is set only when its key is present,
     * so an empty map gives a model with nothing set.
     */
    private static TTShareDouYinExtendModel convertShareDouyinModel(ReadableMap content) {
        TTShareDouYinExtendModel douYinModel = new TTShareDouYinExtendModel();
        ReadableArray hashTag = ReadableMaps.getArray(content, "hashTag");
        if (hashTag != null) {
            List hashTagObj = hashTag.toArrayList();
            ArrayList<String> hashTagList = new ArrayList<>();
            // Null entries are dropped and the rest are stringified, so ["fun", null, "game"]
            // becomes ["fun", "game"].
            for (Object obj : hashTagObj) {
                if (obj != null) {
                    hashTagList.add(obj.toString());
                }
            }
            douYinModel.setHashTag(hashTagList);
        }
        // Each micro app field is copied as ReadableMaps.getString returns it, so a missing key
        // leaves that field as whatever that call returns for it.
        if (ReadableMaps.getMap(content, "dyMicroAppInfo") != null) {
            ReadableMap microAppInfoMap = ReadableMaps.getMap(content, "dyMicroAppInfo");
            TTDYMicroAppInfo microAppInfo = new TTDYMicroAppInfo();
            microAppInfo.setAppId(ReadableMaps.getString(microAppInfoMap, "appId"));
            microAppInfo.setAppTitle(ReadableMaps.getString(microAppInfoMap, "appTitle"));
            microAppInfo.setAppUrl(ReadableMaps.getString(microAppInfoMap, "appUrl"));
            microAppInfo.setDescription(ReadableMaps.getString(microAppInfoMap, "description"));
            douYinModel.setDyMicroAppInfo(microAppInfo);
        }
        if (ReadableMaps.getMap(content, "dyAnchorAppInfo") != null) {
            TTDYAnchorAppInfo appInfo = new TTDYAnchorAppInfo();
            ReadableMap anchorMap = ReadableMaps.getMap(content, "dyAnchorAppInfo");
            // The business type defaults to 10 when the key is absent and is read with getInt when
            // present.
            int anchorBusinessType = 10;
            if(anchorMap.hasKey("anchorBusinessType")) {
                anchorBusinessType = anchorMap.getInt("anchorBusinessType");
            }
            appInfo.setAnchorBusinessType(anchorBusinessType);
            if (ReadableMaps.getMap(anchorMap, "gameExtra") != null) {
                // gameExtra is converted through toHashMap into a JSONObject, so nested maps and
                // arrays go into the JSON object built from that hash map.
                final JSONObject jObject = new JSONObject(ReadableMaps.getMap(anchorMap,"gameExtra").toHashMap());
                appInfo.setGameExtra(jObject);
            }

            douYinModel.setDyAnchorAppInfo(appInfo);
        }
        return douYinModel;
    }

    // Share callback that keeps the promise to settle when the result arrives.
    public abstract class BaseShareCallback extends TTShareEventCallback.EmptyShareEventCallBack {
        /**
         * Public and set once by the constructor; the subclasses above settle this promise from
         * onShareResultEvent.
         */
        public Promise promise;
        public BaseShareCallback (Promise promise) {
            this.promise = promise;
        }

    }
}
