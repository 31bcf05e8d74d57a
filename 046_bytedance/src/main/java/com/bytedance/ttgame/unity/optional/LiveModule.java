/*
 * Bridges calls from the engine side into the live-streaming service. Each method marked with
 * UNBridgeMethod reads named parameters or a JSON "data" object and builds RoleInfo, PlayInfo or
 * LiveRoomFilter values from them. It then looks up ILiveService through ComponentsHelper and
 * passes an asynchronous callback. On success the callbacks build a JSONObject with code 0, a
 * message and, where there is a result, the result serialized by JsonMapper, then hand it to the
 * caller's UNBridgeContext; on failure they copy the LiveResult code and message instead. The only
 * shared state is the GameApplication given to the constructor, whose current activity is passed
 * to the service calls that take one. parseGamePlay is synchronous and returns its JSON directly
 * instead of using a bridge context.
 */
package com.bytedance.ttgame.unity.optional;

import android.text.TextUtils;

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
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveModule implements BaseModule {

    /**
     * Kept for the module's lifetime; only its current activity is used, by linking, unlinking
     * with UI and entering a room.
     */
    private GameApplication mContext;

    public LiveModule(GameApplication application) {
        this.mContext = application;
    }

    /**
     * Link live account.
     *
     * @param roleId Game role Id.
     * @param serverId Game server Id.
     */
    @UNBridgeMethod(callName = "linkLiveAccount")
    public void linkLiveAccount(@UNBridgeParam("role_id") String roleId,
                                @UNBridgeParam("server_id") int serverId,
                                @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[linkLiveAccount] roleId = " + roleId + " &serverId = " + serverId);

        // The service is fetched on every call rather than cached, so each bridge method sees
        // whatever component ComponentsHelper returns at that moment.
        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // The result arrives asynchronously in LinkStateCallback, which answers the bridge context
        // exactly once per outcome.
        liveService.linkLiveAccount(mContext.getCurrentActivity(), roleInfo, new LinkStateCallback(bridgeContext));
    }

    /**
     * Unlink live account.
     *
     * @param withUI    whether to load the account deregistration UI.
     * @param roleId    Game role Id.
     * @param serverId  Game server Id.
     */
    @UNBridgeMethod(callName = "unlinkLiveAccount")
    public void unlinkLiveAccount(@UNBridgeParam("with_UI") boolean withUI,
                                  @UNBridgeParam("role_id") String roleId,
                                  @UNBridgeParam("server_id") int serverId,
                                  @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[unlinkLiveAccount] withUI = " + withUI + " &roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // Only the UI variant is given the current activity; both variants report through the same
        // LinkStateCallback, so the caller gets the same JSON shape either way.
        if (withUI) {
            liveService.unlinkLiveAccount(mContext.getCurrentActivity(), roleInfo, new LinkStateCallback(bridgeContext));
        } else {
            liveService.unlinkLiveAccount(roleInfo, new LinkStateCallback(bridgeContext));
        }
    }

    /**
     * Get the cloud all play info.
     *
     * @param roleId    Game role Id.
     * @param serverId  Game server Id.
     */
    @UNBridgeMethod(callName = "getGamePlays")
    public void fetchGamePlayInfos(@UNBridgeParam("role_id") String roleId,
                                   @UNBridgeParam("server_id") int serverId,
                                   @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfos] roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // The whole list is serialized as one value under the gamePlays key; failures share the
        // common code-and-message reply.
        liveService.fetchGamePlayInfos(roleInfo, new ICallback<List<GamePlayInfo>>() {

            @Override
            public void onSuccess(List<GamePlayInfo> gamePlayInfoList) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "get game play list success");
                BaseModule.add(info, " gamePlays", JsonMapper.toJson(gamePlayInfoList));
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Get game play info.
     *
     * @param params    play type and roleInfo.
     */
    @UNBridgeMethod(callName = "getPlayConfig")
    public void fetchGamePlayInfo(@UNBridgeParam("data") JSONObject params,
                                  @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfo] params = " + params.toString());

        // optInt returns 0 when a key is absent or not numeric, so a request without play_type or
        // play_id asks the service for type 0 or id 0.
        int playType = params.optInt("play_type");
        int playId = params.optInt("play_id");
        RoleInfo roleInfo = new RoleInfo(params.optString("role_id"), params.optInt("server_id"));
        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        liveService.fetchGamePlayInfo(playType, playId, roleInfo, new ICallback<GamePlayInfo>() {

            @Override
            public void onSuccess(GamePlayInfo gamePlayInfo) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "get game play config success");
                BaseModule.add(info, " gameConfig", JsonMapper.toJson(gamePlayInfo));
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Update the game config.
     *
     * @param params    roleInfo and gamePlayInfo.
     */
    @UNBridgeMethod(callName = "updatePlayProperties")
    public void updateGamePlayInfo(@UNBridgeParam("data") JSONObject params,
                                   @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[updateGamePlayInfo] params = " + params.toString());

        // optString gives an empty string and optInt gives 0 for missing keys, so a missing role
        // still produces a RoleInfo rather than an error.
        RoleInfo roleInfo = new RoleInfo(params.optString("role_id"), params.optInt("server_id"));
        // A missing or non-object game_play is replaced by an empty object, so every field check
        // below is skipped and a PlayInfo with no fields set is sent.
        JSONObject gamePlay = params.optJSONObject("game_play");
        if (gamePlay == null) {
            gamePlay = new JSONObject();
        }
        PlayInfo info = new PlayInfo();
        // -1 marks "not provided": optInt returns the fallback when the key is absent or not
        // numeric, so only fields present in the request are set. For example
        // {"play_id":7,"play_status":2} sets playId 7 and playStatus 2 and leaves the rest
        // untouched; a real value of -1 can never be sent this way.
        int playId = gamePlay.optInt("play_id", -1);
        if (playId != -1) {
            info.setPlayId(playId);
        }
        int playType = gamePlay.optInt("play_type", -1);
        if (playType != -1) {
            info.setPlayType(playType);
        }
        // Absent strings come back empty from optString and are skipped, so an empty play name or
        // extra info cannot be written either.
        String playName = gamePlay.optString("play_name");
        if (!TextUtils.isEmpty(playName)) {
            info.setPlayName(playName);
        }
        int playStatus = gamePlay.optInt("play_status", -1);
        if (playStatus != -1) {
            info.setPlayStatus(playStatus);
        }
        int searchStatus = gamePlay.optInt("search_status", -1);
        if (searchStatus != -1) {
            info.setSearchStatus(searchStatus);
        }
        String extraInfo = gamePlay.optString("extra_info");
        if (!TextUtils.isEmpty(extraInfo)) {
            info.setExtraInfo(extraInfo);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // The raw callback ignores whatever object the service returns; the reply carries only
        // code and message.
        liveService.updateGamePlayInfo(roleInfo, info, new ICallback() {

            @Override
            public void onSuccess(Object o) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "updatePlayProperties success");
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Query live room list info.
     *
     * @param params    Live room list query parameters.
     */
    @UNBridgeMethod(callName = "getLiveLists")
    public void fetchLiveRooms(@UNBridgeParam("data") JSONObject params,
                               @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[fetchLiveRooms] params = " + params.toString());

        // Unset options fall back to sort type 0, page 1, 20 rooms per page, all play types, and
        // no normal rooms.
        LiveRoomFilter filter = new LiveRoomFilter();
        final int sort_type = params.optInt("sort_type", 0);
        filter.setSortType(sort_type);
        final int page_num = params.optInt("page_num", 1);
        filter.setPageNum(page_num);
        final int page_size = params.optInt("page_size", 20);
        filter.setPageSize(page_size);
        final boolean is_all = params.optBoolean("is_all", true);
        filter.setAllPlayType(is_all);
        final boolean need_normal_rooms = params.optBoolean("need_normal_rooms", false);
        filter.setNeedNormalRooms(need_normal_rooms);
        // optJSONArray returns null when the key is absent. The loop then throws on length(), the
        // catch logs it, and an empty id list is still set on the filter.
        JSONArray liveAppIds = params.optJSONArray("live_app_ids");
        List<Integer> liveAppIdList = new ArrayList<>();
        try {
            // If an element is not an integer, getInt throws and the loop stops. Ids read before
            // it are kept, so ["3","x",5] yields [3].
            for (int i = 0; i < liveAppIds.length(); i++) {
                liveAppIdList.add(liveAppIds.getInt(i));
            }
        } catch (Exception e) {
            SdkLog.w("SdkInteraction", "[appIdsParseException]" + e.toString());
        }
        filter.setLiveAppIds(liveAppIdList);
        // An empty or missing search name leaves the streamer nickname unset rather than filtering
        // on an empty string.
        String search_name = params.optString("search_name");
        if (!TextUtils.isEmpty(search_name)) {
            filter.setStreamerNickname(search_name);
        }
        // Play filters are set only when the array has at least one entry; otherwise the filter
        // keeps whatever default it has.
        JSONArray playArray = params.optJSONArray("game_plays_options");
        if (playArray != null && playArray.length() != 0) {
            List<PlayFilter> playFilterList = new ArrayList<>();
            for (int i = 0; i < playArray.length(); i++) {
                // One PlayFilter per element. For example
                // {"play_type":2,"is_matching":true,"play_id_list":[10,11]} gives type 2, matching
                // on, all-subtypes off and ids [10, 11].
                PlayFilter playFilter = new PlayFilter();
                JSONObject jsonObject = playArray.optJSONObject(i);
                // As above, -1 means the type was not given and leaves it unset; the two booleans
                // always get a value, false when absent.
                int playType = jsonObject.optInt("play_type", -1);
                if (playType != -1) {
                    playFilter.setPlayType(playType);
                }
                playFilter.setMatching(jsonObject.optBoolean("is_matching", false));
                playFilter.setAllSubType(jsonObject.optBoolean("is_all", false));
                JSONArray subArray = jsonObject.optJSONArray("play_id_list");
                if (subArray != null && subArray.length() != 0) {
                    List<Integer> playIdList = new ArrayList<>();
                    for (int j = 0; j < subArray.length(); j++) {
                        // optInt turns non-numeric entries into 0 instead of failing, so every
                        // position in play_id_list produces an id.
                        playIdList.add(subArray.optInt(j));
                    }
                    playFilter.setPlayIds(playIdList);
                }
                playFilterList.add(playFilter);
            }
            filter.setPlayFilters(playFilterList);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // The whole LiveRoomInfos result is serialized under livePlaza.
        liveService.fetchLiveRooms(filter, new ICallback<LiveRoomInfos>() {

            @Override
            public void onSuccess(LiveRoomInfos liveRoomInfos) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "get live room list success");
                BaseModule.add(info, " livePlaza", JsonMapper.toJson(liveRoomInfos));
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Query the live room information according to the anchor open Id.
     *
     * @param sdkOpenId sdkOpenId id.
     * @param roleId    Game role Id.
     * @param serverId  Game server Id.
     */
    @UNBridgeMethod(callName = "getRoomByOpenId")
    public void fetchLiveRoomInfo(@UNBridgeParam("anchor_open_id") String sdkOpenId,
                                  @UNBridgeParam("anchor_role_id") String roleId,
                                  @UNBridgeParam("anchor_server_id") int serverId,
                                  @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[fetchLiveRoomInfo] anchorOpenId = " + sdkOpenId + " &roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        // The anchor's open id and role are sent together; a single LiveRoomInfo comes back and is
        // serialized under liveRoomInfo.
        liveService.fetchLiveRoomInfo(sdkOpenId, roleInfo, new ICallback<LiveRoomInfo>() {

            @Override
            public void onSuccess(LiveRoomInfo liveRoomInfo) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "get room info by sdkOpenId success");
                BaseModule.add(info, " liveRoomInfo", JsonMapper.toJson(liveRoomInfo));
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Query the live room list information according to the match anchor Id.
     *
     * @param liveAppId Live platform id.
     * @param anchorId  anchor id.
     */
    @UNBridgeMethod(callName = "getRoomByAnchorId")
    public void fetchAppointLiveRoomInfo(@UNBridgeParam("platform") int liveAppId,
                                         @UNBridgeParam("anchor_id") String anchorId,
                                         @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.v("SdkInteraction", "[fetchAppointLiveRoomInfo] liveAppId = " + liveAppId + " &anchorId = " + anchorId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // Unlike the open-id lookup, this one takes a platform id and anchor id and returns a
        // list, serialized under liveRoomInfos.
        liveService.fetchAppointLiveRoomInfo(liveAppId, anchorId, new ICallback<List<LiveRoomInfo>>() {

            @Override
            public void onSuccess(List<LiveRoomInfo> liveRoomInfos) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "get room info by anchorId success");
                BaseModule.add(info, " liveRoomInfos", JsonMapper.toJson(liveRoomInfos));
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Enter the live room.
     *
     * @param roomScheme Live room jump scheme.
     */
    @UNBridgeMethod(callName = "entryRoom")
    public void enterLiveRoom(@UNBridgeParam("room_scheme") String roomScheme,
                              @UNBridgeParam UNBridgeContext bridgeContext) {
        SdkLog.w("SdkInteraction", "[enterLiveRoom] roomScheme = " + roomScheme);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // Needs the current activity to open the room; success carries no data, only code 0 and a
        // message.
        liveService.enterLiveRoom(mContext.getCurrentActivity(), roomScheme, new ICallback() {

            @Override
            public void onSuccess(Object o) {
                JSONObject info = new JSONObject();
                BaseModule.add(info, " code", 0);
                BaseModule.add(info, " message", "enter room success");
                bridgeContext.callBackResult(info);
            }

            @Override
            public void onFailed(LiveResult liveResult) {
                sendFailedEvent(liveResult, bridgeContext);
            }
        });
    }

    /**
     * Parse room scheme.
     *
     * @param scheme Live room jump scheme.
     */
    @UNBridgeMethod(callName = "explainGamePlay", sync = true)
    public JSONObject parseGamePlay(@UNBridgeParam("uri") String scheme) {
        SdkLog.w("SdkInteraction", "[parseGamePlay] uri = " + scheme);

        // The object is created before the service call, so the caller always gets an object back,
        // empty when parsing fails or yields nothing.
        JSONObject object = new JSONObject();
        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        try {
            // Each map entry becomes one string property. If an exception occurs partway, entries
            // already copied stay in the returned object.
            Map<String, String> gamePlay = liveService.parseGamePlay(scheme);
            if (gamePlay != null && !gamePlay.isEmpty()) {
                for (String key : gamePlay.keySet()) {
                    object.put(key, gamePlay.get(key));
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed because this synchronous bridge call has no
            // error channel; the caller only sees missing keys.
            SdkLog.w("SdkInteraction", "[parseGamePlayException]" + e.toString());
        }
        return object;
    }

    /**
     * Shared by linking and by both unlinking variants. It holds the bridge context of the request
     * that created it and answers that request when the service finishes.
     */
    private static final class LinkStateCallback implements ICallback<UserInfo> {
        private UNBridgeContext mBridgeContext;

        public LinkStateCallback(UNBridgeContext bridgeContext) {
            this.mBridgeContext = bridgeContext;
        }

        @Override
        public void onSuccess(UserInfo data) {
            JSONObject info = new JSONObject();
            BaseModule.add(info, " code", 0);
            // A non-null UserInfo is read as a link result and null as an unlink result. Linking
            // that returns a user gives "link live account success" plus userInfo, while a null
            // result gives "unLink live account success" with no userInfo key.
            BaseModule.add(info, " message", String.format("%s live account success", (data != null) ? "link" : "unLink"));
            if (data != null) {
                BaseModule.add(info, " userInfo", JsonMapper.toJson(data));
            }
            mBridgeContext.callBackResult(info);
        }

        @Override
        public void onFailed(LiveResult liveResult) {
            // Same reply shape as sendFailedEvent, kept here because this static nested class
            // cannot call the outer instance method.
            JSONObject info = new JSONObject();
            BaseModule.add(info, " code", liveResult.getCode());
            BaseModule.add(info, " message", liveResult.getMessage());
            mBridgeContext.callBackResult(info);
        }
    }

    /**
     * Common failure reply for the anonymous callbacks: the service's own code and message are
     * passed through unchanged, so callers tell success from failure by code 0.
     */
    private void sendFailedEvent(LiveResult liveResult, UNBridgeContext bridgeContext) {
        JSONObject info = new JSONObject();
        BaseModule.add(info, " code", liveResult.getCode());
        BaseModule.add(info, " message", liveResult.getMessage());
        bridgeContext.callBackResult(info);
    }

}
