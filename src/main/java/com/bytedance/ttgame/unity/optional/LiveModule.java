/*
 * Exposes a live-streaming service to bridge callers by turning named bridge calls into
 * ILiveService requests and turning the service's results back into JSON. It uses two reply
 * styles. Account link, unlink and live-status updates go out as named bridge events, and each
 * event name is registered before anything is sent on it. Every other query replies once through
 * the caller's UNBridgeContext. All methods share the application's current activity, taken from
 * mContext, and one broadcast receiver instance, which liveStateListenerRegister and
 * liveStateListenerUnregister attach and detach as a pair.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.ttgame.module.live.api.GamePlayInfo;
import com.bytedance.ttgame.module.live.api.ICallback;
import com.bytedance.ttgame.module.live.api.ILiveService;
import com.bytedance.ttgame.module.live.api.LiveResult;
import com.bytedance.ttgame.module.live.api.LiveRoomFilter;
import com.bytedance.ttgame.module.live.api.LiveRoomInfo;
import com.bytedance.ttgame.module.live.api.LiveRoomInfos;
import com.bytedance.ttgame.module.live.api.PlayFilter;
import com.bytedance.ttgame.module.live.api.PlayInfo;
import com.bytedance.ttgame.module.live.api.RoleInfo;
import com.bytedance.ttgame.module.live.api.UserInfo;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveModule implements BaseModule {

    /**
     * Source of the current activity, which the link, UI unlink, room entry and broadcast
     * registration calls need.
     */
    private GameApplication mContext;

    /**
     * Event that carries the result of linkLiveAccount, both success and failure.
     */
    private static final String LIVE_LINK_EVENT = "linkLiveAccountResult";

    /**
     * Event that carries the result of unlinkLiveAccount, with or without UI.
     */
    private static final String LIVE_UNLINK_EVENT = "unlinkLiveAccountResult";

    /**
     * Event that forwards live status broadcasts; its payload has the same anchorInfo shape as a
     * successful link.
     */
    private static final String LIVE_LINK_STATUS_EVENT = "liveStatusListenerResult";

    public LiveModule(GameApplication context) {
        mContext = context;
    }

    /**
     * Forwards live status intents to the bridge as LIVE_LINK_STATUS_EVENT. It does nothing unless
     * the "status" extra is present and is a UserInfo, so other payloads on the same action are
     * dropped silently.
     */
    private BroadcastReceiver mLiveStatusBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Serializable extra = intent.getSerializableExtra("status");
            if (extra != null && (extra instanceof UserInfo)) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "link live status broadcast");
                {
                    // The anchorInfo fields and keys match the ones linkLiveAccount builds, so one
                    // parser on the receiving side can handle both events.
                    JSONObject anchorObject = new JSONObject();
                    BaseModule.add(anchorObject, "avatar", ((UserInfo) extra).getAvatar());
                    BaseModule.add(anchorObject, "nickname", ((UserInfo) extra).getNickname());
                    BaseModule.add(anchorObject, "status", ((UserInfo) extra).isOnline());
                    BaseModule.add(anchorObject, "login_time", ((UserInfo) extra).getLoginTime());
                    BaseModule.add(jsonObject, "anchorInfo", anchorObject);
                }

                // This event name is registered by liveStateListenerRegister and in the link
                // success path.
                UNBridge.sendEvent(LIVE_LINK_STATUS_EVENT, jsonObject);
            }
        }
    };

    /**
     * Live | 连接直播账号
     *
     * @param roleId   角色id
     * @param serverId 所在服
     */
    @UNBridgeMethod(callName = "linkLiveAccount")
    public void linkLiveAccount(@UNBridgeParam("role_id") String roleId,
                                @UNBridgeParam("server_id") int serverId) {
        // The link result comes back asynchronously through LIVE_LINK_EVENT, not as a return
        // value.
        SdkLog.v("SdkInteraction", "[linkLiveAccount] roleId = " + roleId + " &serverId = " + serverId);

        // Registered before the service call so that a callback firing early can still send on the
        // event.
        UNBridge.registerEvent(LIVE_LINK_EVENT);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // Linking needs an activity, so the current one is passed; the callback below reports both
        // outcomes on the same event, told apart by "code".
        liveService.linkLiveAccount(mContext.getCurrentActivity(), roleInfo, new ICallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                // Success always reports code 0, whatever the service returned in data.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "link live account success");

                //主播信息
                if (data != null) {
                    JSONObject anchorObject = new JSONObject();
                    BaseModule.add(anchorObject, "avatar", data.getAvatar());
                    BaseModule.add(anchorObject, "nickname", data.getNickname());
                    BaseModule.add(anchorObject, "status", data.isOnline());
                    BaseModule.add(anchorObject, "login_time", data.getLoginTime());
                    BaseModule.add(jsonObject, "anchorInfo", anchorObject);
                }

                UNBridge.sendEvent(LIVE_LINK_EVENT, jsonObject);

                //注册直播间连接状态回调
                UNBridge.registerEvent(LIVE_LINK_STATUS_EVENT);
            }

            @Override
            public void onFailed(LiveResult result) {
                // Failure forwards the service's own code and message unchanged on the link event.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", result.getCode());
                BaseModule.add(jsonObject, "message", result.getMessage());
                UNBridge.sendEvent(LIVE_LINK_EVENT, jsonObject);
            }
        });
    }

    /**
     * Live | 断开直播连接
     *
     * @param withUI 是否展示sdk dialog
     * @param roleId 角色id
     */
    @UNBridgeMethod(callName = "unlinkLiveAccount")
    public void unlinkLiveAccount(@UNBridgeParam("with_UI") boolean withUI,
                                  @UNBridgeParam("role_id") String roleId,
                                  @UNBridgeParam("server_id") int serverId) {
        // The result is delivered through LIVE_UNLINK_EVENT by LinkStateCallback.
        SdkLog.v("SdkInteraction", "[unlinkLiveAccount] withUI = " + withUI + " &roleId = " + roleId + " &serverId = " + serverId);

        // Registered before either unlink overload runs, for the same reason as in
        // linkLiveAccount.
        UNBridge.registerEvent(LIVE_UNLINK_EVENT);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // withUI picks the overload that takes the current activity; the other overload gets only
        // the role.
        if (withUI) {
            liveService.unlinkLiveAccount(mContext.getCurrentActivity(), roleInfo, new LinkStateCallback());
        } else {
            liveService.unlinkLiveAccount(roleInfo, new LinkStateCallback());
        }
    }

    /**
     * Static nested callback shared by both unlink paths; it touches only the static event
     * constants, so it holds no reference to the module.
     */
    private static final class LinkStateCallback implements ICallback<UserInfo> {
        @Override
        public void onSuccess(UserInfo data) {
            // Any UserInfo passed on unlink is ignored; the payload is just code 0 and a fixed
            // message.
            JSONObject jsonObject = new JSONObject();
            BaseModule.add(jsonObject, "code", 0);
            BaseModule.add(jsonObject, "message", "unlink live account success");
            UNBridge.sendEvent(LIVE_UNLINK_EVENT, jsonObject);
        }

        @Override
        public void onFailed(LiveResult result) {
            // Forwards the service's failure code and message on the unlink event.
            JSONObject jsonObject = new JSONObject();
            BaseModule.add(jsonObject, "code", result.getCode());
            BaseModule.add(jsonObject, "message", result.getMessage());
            UNBridge.sendEvent(LIVE_UNLINK_EVENT, jsonObject);
        }
    }

    /**
     * Live | 注册直播状态监听
     */
    @UNBridgeMethod(callName = "liveStateListenerRegister")
    public void registerLiveBroadcast() {
        // The event name is registered before the receiver is attached, so the first intent
        // delivered can already be sent on.
        UNBridge.registerEvent(LIVE_LINK_STATUS_EVENT);
        // Only intents with this action reach mLiveStatusBroadcastReceiver.
        IntentFilter intentFilter = new IntentFilter("com.bytedance.ttgame.module.live.LIVE_STATUS");
        // LocalBroadcastManager.getInstance returns one process-wide instance, so registering
        // through one activity and unregistering through another reaches the same manager.
        LocalBroadcastManager.getInstance(mContext.getCurrentActivity())
                .registerReceiver(mLiveStatusBroadcastReceiver, intentFilter);
    }

    /**
     * Live | 注销直播状态监听
     */
    @UNBridgeMethod(callName = "liveStateListenerUnregister")
    public void unRegisterLiveBroadcast() {
        // Detaches the same receiver instance that registerLiveBroadcast attached; the status
        // event name stays registered.
        LocalBroadcastManager.getInstance(mContext.getCurrentActivity())
                .unregisterReceiver(mLiveStatusBroadcastReceiver);
    }

    /**
     * Live | 获取游戏配置列表
     *
     * @param roleId     角色id
     * @param serverId   所在服id
     * @param promise    回调
     */
    @UNBridgeMethod(callName = "getGamePlays")
    public void fetchGamePlayInfos(@UNBridgeParam("role_id") String roleId,
                                   @UNBridgeParam("server_id") int serverId,
                                   @UNBridgeParam UNBridgeContext promise) {
        // Unlike the link methods, this and the methods below reply once through promise instead
        // of a bridge event.
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfos] roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // The success reply carries the list under "gamePlays" as JsonMapper renders it; failure
        // goes through sendFailedEvent.
        liveService.fetchGamePlayInfos(roleInfo, new ICallback<List<GamePlayInfo>>() {
            @Override
            public void onSuccess(List<GamePlayInfo> data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "get game play list success");
                BaseModule.add(jsonObject, "gamePlays", JsonMapper.toJson(data));
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 获取游戏玩法配置
     *
     * @param param    游戏配置项
     * @param promise  回调
     */
    @UNBridgeMethod(callName = "getPlayConfig")
    public void fetchGamePlayInfo(@UNBridgeParam("data") JSONObject param,
                                  @UNBridgeParam UNBridgeContext promise) {
        // Everything is read from one JSON object, so missing keys fall back to optInt's 0 and
        // optString's empty string; for example {"play_type":2} asks for play type 2, play id 0,
        // role "" and server 0.
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfo] params = " + param.toString());

        int playType = param.optInt("play_type");
        int playId = param.optInt("play_id");
        RoleInfo roleInfo = new RoleInfo(param.optString("role_id"), param.optInt("server_id"));

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // The single GamePlayInfo comes back under "gameConfig", serialized by JsonMapper like the
        // list in fetchGamePlayInfos.
        liveService.fetchGamePlayInfo(playType, playId, roleInfo, new ICallback<GamePlayInfo>() {
            @Override
            public void onSuccess(GamePlayInfo data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "get game play config success");
                BaseModule.add(jsonObject, "gameConfig", JsonMapper.toJson(data));
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 更新游戏玩法配置
     *
     * @param param    游戏配置项
     * @param promise  回调
     */
    @UNBridgeMethod(callName = "updatePlayProperties")
    public void updateGamePlayInfo(@UNBridgeParam("data") JSONObject param,
                                   @UNBridgeParam UNBridgeContext promise) {
        // The role is read from the top level of param, and the play fields from the nested
        // "game_play" object.
        SdkLog.v("SdkInteraction", "[updateGamePlayInfo] params = " + param.toString());

        //角色信息
        RoleInfo roleInfo = new RoleInfo(param.optString("role_id"), param.optInt("server_id"));

        //玩法信息
        JSONObject playProp = param.optJSONObject("game_play");
        // A missing or non-object "game_play" becomes an empty object, so every numeric field
        // below falls back to -1 and neither string is set.
        if (playProp == null) {
            playProp = new JSONObject();
        }
        PlayInfo playInfo = new PlayInfo();
        // Numeric fields default to -1 rather than optInt's usual 0, so a missing field stays
        // distinct from an explicit 0; for example {"play_id":5} gives id 5 with type, status and
        // search status all -1.
        int playId = playProp.optInt("play_id", -1);
        playInfo.setPlayId(playId);
        int playType = playProp.optInt("type", -1);
        playInfo.setPlayType(playType);
        String playName = playProp.optString("play_name");
        // An empty or missing name leaves PlayInfo's own default in place instead of setting "".
        if (!TextUtils.isEmpty(playName)) {
            playInfo.setPlayName(playName);
        }
        int playStatus = playProp.optInt("play_status", -1);
        playInfo.setPlayStatus(playStatus);
        int searchStatus = playProp.optInt("search_status", -1);
        playInfo.setSearchStatus(searchStatus);
        String playExtra = playProp.optString("extra_info");
        // Treated the same way as the name: only a non-empty extra_info is set.
        if (!TextUtils.isEmpty(playExtra)) {
            playInfo.setExtraInfo(playExtra);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);

        // A raw ICallback is used because the success payload is ignored; the reply is only code 0
        // and a fixed message.
        liveService.updateGamePlayInfo(roleInfo, playInfo, new ICallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "updatePlayProperties success");
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 获取游戏直播间列表
     *
     * @param param    直播参数项
     * @param promise  回调
     */
    @UNBridgeMethod(callName = "getLiveLists")
    public void fetchLiveRooms(@UNBridgeParam("data") JSONObject param,
                               @UNBridgeParam UNBridgeContext promise) {
        SdkLog.v("SdkInteraction", "[fetchLiveRooms] params = " + param.toString());

        // Filter defaults when keys are absent: sort type 0, page 1, 20 per page, all play types
        // included, normal rooms excluded.
        LiveRoomFilter filter = new LiveRoomFilter();

        int sortType = param.optInt("sort_type", 0);
        filter.setSortType(sortType);
        int pageNum = param.optInt("page_num", 1);
        filter.setPageNum(pageNum);
        int pageSize = param.optInt("page_size", 20);
        filter.setPageSize(pageSize);
        boolean isAllPlayType = param.optBoolean("is_all", true);
        filter.setAllPlayType(isAllPlayType);
        boolean isNeedNormalRooms = param.optBoolean("need_normal_rooms", false);
        filter.setNeedNormalRooms(isNeedNormalRooms);

        // If "live_app_ids" is missing, appIds is null and the loop's first length() call throws
        // inside the try, so an empty list is still set on the filter.
        JSONArray appIds = param.optJSONArray("live_app_ids");
        List<Integer> liveAppIds = new ArrayList<>();
        // org.json getInt also accepts numeric strings, so [1,"2"] yields [1,2], while [1,"x",3]
        // stops at "x" and keeps [1]; the exception is only logged.
        try {
            for (int i = 0; i < appIds.length(); i++) {
                liveAppIds.add(appIds.getInt(i));
            }
        } catch (Exception e) {
            SdkLog.w("SdkInteraction", "[appIdsParseException]" + e.toString());
        }
        filter.setLiveAppIds(liveAppIds);

        String searchName = param.optString("search_name");
        // The nickname search is applied only when search_name is non-empty.
        if (!TextUtils.isEmpty(searchName)) {
            filter.setStreamerNickname(searchName);
        }

        JSONArray playFilters = param.optJSONArray("game_plays_options");

        // Play filters are set only for a non-empty array; otherwise the filter keeps whatever
        // default LiveRoomFilter has.
        if (playFilters != null && playFilters.length() != 0) {
            List<PlayFilter> playFilterList = new ArrayList<>();
            for (int i = 0; i < playFilters.length(); i++) {
                PlayFilter playFilter = new PlayFilter();
                JSONObject filterItem = playFilters.optJSONObject(i);

                // Each option object maps to one PlayFilter: type defaults to -1, and both flags
                // default to false.
                int playType = filterItem.optInt("type", -1);
                playFilter.setPlayType(playType);

                boolean isMatching = filterItem.optBoolean("is_matching", false);
                playFilter.setMatching(isMatching);

                boolean isAllSubType = filterItem.optBoolean("is_all", false);
                playFilter.setAllSubType(isAllSubType);

                JSONArray playIds = filterItem.optJSONArray("play_id_list");

                // Play ids are set only when the list is non-empty; optInt turns non-numeric
                // entries into 0, so ["a",7] becomes [0,7].
                if (playIds != null && playIds.length() != 0) {
                    List<Integer> playIdList = new ArrayList<>();

                    for (int j = 0; j < playIds.length(); j++) {
                        playIdList.add(playIds.optInt(j));
                    }
                    playFilter.setPlayIds(playIdList);
                }
                playFilterList.add(playFilter);
            }
            filter.setPlayFilters(playFilterList);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // Paging fields are copied from the result rather than echoed from the request, so the
        // caller sees what the service actually returned.
        liveService.fetchLiveRooms(filter, new ICallback<LiveRoomInfos>() {
            @Override
            public void onSuccess(LiveRoomInfos data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "get live room list success");
                // The room list goes through Gson and is parsed back into a JSONArray so that it
                // nests as JSON instead of as a string.
                try {
                    JSONObject liveList = new JSONObject();
                    liveList.put("total", data.getTotalNum());
                    liveList.put("page_size", data.getPageSize());
                    liveList.put("page_num", data.getPageNum());
                    JSONArray liveInfo = new JSONArray(new Gson().toJson(data.getLiveRoomInfos()));
                    liveList.put("room_list", liveInfo);
                    // livePlaza is attached only after every put succeeds; on JSONException the
                    // reply still reports code 0 but has no livePlaza key.
                    BaseModule.add(jsonObject, "livePlaza", liveList);
                } catch (JSONException e) {
                    SdkLog.w("SdkInteraction", "[fetchLiveRooms] jsonError = " + e.toString());
                }
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 通过openId获取直播间信息
     *
     * @param anchorOpenId 主播open id
     * @param roleId       角色id
     * @param serverId     所在服id
     * @param promise      回调
     */
    @UNBridgeMethod(callName = "getRoomByOpenId")
    public void fetchLiveRoomInfo(@UNBridgeParam("anchor_open_id") String anchorOpenId,
                                  @UNBridgeParam("anchor_role_id") String roleId,
                                  @UNBridgeParam("anchor_server_id") int serverId,
                                  @UNBridgeParam UNBridgeContext promise) {
        SdkLog.v("SdkInteraction", "[fetchLiveRoomInfo] anchorOpenId = " + anchorOpenId
                + " &roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);

        liveService.fetchLiveRoomInfo(anchorOpenId, roleInfo, new ICallback<LiveRoomInfo>() {
            @Override
            public void onSuccess(LiveRoomInfo data) {
                // The reply keeps code 0 even if the room info below can't be converted.
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "get room info by sdkOpenId success");
                try {
                    // Gson renders a null LiveRoomInfo as "null", which the JSONObject constructor
                    // rejects; the exception is logged and "roomInfo" is left out.
                    BaseModule.add(jsonObject, "roomInfo",
                            new JSONObject(new Gson().toJson(data)));
                } catch (JSONException e) {
                    SdkLog.w("SdkInteraction", "[fetchLiveRooms] jsonError = " + e.toString());
                }
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 通过主播id获取平台直播间信息
     *
     * @param liveAppId 直播平台id
     * @param anchorId  主播id
     * @param promise   回调
     */
    @UNBridgeMethod(callName = "getRoomByAnchorId")
    public void fetchAppointLiveRoomInfo(@UNBridgeParam("platform") int liveAppId,
                                         @UNBridgeParam("anchor_id") String anchorId,
                                         @UNBridgeParam UNBridgeContext promise) {
        SdkLog.v("SdkInteraction", "[fetchAppointLiveRoomInfo] liveAppId = " + liveAppId + " &anchorId = " + anchorId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);

        // The anchor lookup is keyed by platform id and anchor id and needs no role, unlike
        // getRoomByOpenId.
        liveService.fetchAppointLiveRoomInfo(liveAppId, anchorId, new ICallback<List<LiveRoomInfo>>() {
            @Override
            public void onSuccess(List<LiveRoomInfo> data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "get room info by anchorId success");
                try {
                    // Serialized through Gson and parsed back like the other room replies; on a
                    // JSONException "roomInfos" is left out while code stays 0.
                    BaseModule.add(jsonObject, "roomInfos", new JSONArray(new Gson().toJson(data)));
                } catch (JSONException e) {
                    SdkLog.w("SdkInteraction", "[fetchLiveRooms] jsonError = " + e.toString());
                }
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 进入直播间
     *
     * @param roomScheme  link info获取的原参数
     * @param promise     回调
     */
    @UNBridgeMethod(callName = "entryRoom")
    public void enterLiveRoom(@UNBridgeParam("room_scheme") String roomScheme,
                              @UNBridgeParam UNBridgeContext promise) {
        // roomScheme is passed unchanged to the service together with the current activity.
        SdkLog.w("SdkInteraction", "[enterLiveRoom] roomScheme = " + roomScheme);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // As with updatePlayProperties, any success payload is dropped; the reply is just code 0
        // and a fixed message.
        liveService.enterLiveRoom(mContext.getCurrentActivity(), roomScheme, new ICallback() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = new JSONObject();
                BaseModule.add(jsonObject, "code", 0);
                BaseModule.add(jsonObject, "message", "enter room success");
                promise.callBackResult(jsonObject);
            }

            @Override
            public void onFailed(LiveResult result) {
                sendFailedEvent(result, promise);
            }
        });
    }

    /**
     * Live | 解析分享参数
     *
     * @return 分享信息参数
     */
    @UNBridgeMethod(callName = "explainGamePlay", sync = true)
    public JSONObject parseGamePlay(@UNBridgeParam("uri") String uri) {
        // Runs synchronously (sync = true): the JSONObject returned is the bridge reply itself,
        // with no promise.
        SdkLog.w("SdkInteraction", "[parseGamePlay] uri = " + uri);
        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        Map<String, String> map = liveService.parseGamePlay(uri);
        JSONObject jsonObject = new JSONObject();
        // A null or empty map from the service yields an empty JSON object; otherwise each
        // key/value pair is copied as a string entry.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                BaseModule.add(jsonObject, key, map.get(key));
            }
        }
        return jsonObject;
    }

    /**
     * The shared failure reply for every promise-based method: it answers through the caller's
     * promise, not through a bridge event, with the service's code and message.
     */
    private void sendFailedEvent(final LiveResult result, UNBridgeContext promise) {
        JSONObject resultObject = new JSONObject();
        BaseModule.add(resultObject, "code", result.getCode());
        BaseModule.add(resultObject, "message", result.getMessage());
        promise.callBackResult(resultObject);
    }

}
