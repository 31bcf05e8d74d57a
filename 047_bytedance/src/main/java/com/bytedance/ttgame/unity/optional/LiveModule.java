/*
 * Bridges calls from a script-side caller to a live-streaming service and turns each outcome into
 * a JSON object with a "code" and a "message". Link and unlink results, and anchor status changes,
 * go out as named events through UNBridge.sendEvent. Each query method instead answers once
 * through the UNBridgeContext passed with its call. Status changes arrive as local broadcasts,
 * which registerLiveBroadcast attaches to the receiver field and unRegisterLiveBroadcast detaches.
 * Calls that need a screen take the current activity from the GameApplication given to the
 * constructor. Success always reports code 0, and failure copies the code and message from the
 * service's LiveResult.
 */
package com.bytedance.ttgame.unity.optional;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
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
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no per-call state beyond the application reference and the status receiver, and each
 * bridged method looks up ILiveService again through ComponentsHelper rather than caching it.
 */
public class LiveModule implements BaseModule
{
    /**
     * These three names are what the caller listens on, and each is passed to
     * UNBridge.registerEvent before anything is sent under it.
     */
    private static final String LIVE_LINK_EVENT = "linkLiveAccountResult";
    private static final String LIVE_UNLINK_EVENT = "unlinkLiveAccountResult";
    private static final String LIVE_LINK_STATUS_EVENT = "liveStatusListenerResult";

    /**
     * Read afresh on every UI call, so each request uses whichever activity is current at that
     * moment rather than the one present at construction.
     */
    private GameApplication mContext;

    public LiveModule(final GameApplication gameAccount)
    {
        mContext = gameAccount;
    }

    /**
     * Rebuilds the same anchorInfo shape as a successful link (avatar, nickname, status,
     * login_time) and sends it on the status event, so the caller can parse both with one handler.
     */
    private BroadcastReceiver mLiveStatusBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Serializable intentData = intent.getSerializableExtra("status");
            // Only a UserInfo extra under "status" produces an event; an intent without it, or
            // with another type, is dropped without any message to the caller.
            if (intentData != null && intentData instanceof UserInfo)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "link live status broadcast");
                JSONObject anchorInfo = new JSONObject();
                BaseModule.add(anchorInfo, "avatar", ((UserInfo) intentData).getAvatar());
                BaseModule.add(anchorInfo, "nickname", ((UserInfo) intentData).getNickname());
                BaseModule.add(anchorInfo, "status", ((UserInfo) intentData).isOnline());
                BaseModule.add(anchorInfo, "login_time", ((UserInfo) intentData).getLoginTime());
                BaseModule.add(result, "anchorInfo", anchorInfo);
                UNBridge.sendEvent(LIVE_LINK_STATUS_EVENT, result);
            }
        }
    };

    /**
     * The link event is registered before the service call because the result comes back later,
     * through onSuccess or onFailed, and is delivered only as that event.
     */
    @UNBridgeMethod(callName = "linkLiveAccount")
    public void linkLiveAccount(@UNBridgeParam("role_id") final String roleId,
                                @UNBridgeParam("server_id") final int serverId)
    {
        SdkLog.v("SdkInteraction", "[linkLiveAccount] roleId = " + roleId + " &serverId = " + serverId);

        UNBridge.registerEvent(LIVE_LINK_EVENT);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        liveService.linkLiveAccount(mContext.getCurrentActivity(), roleInfo, new ICallback<UserInfo>()
        {
            @Override
            public void onSuccess(UserInfo userInfo)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "link live account success");
                // A null userInfo still counts as success and yields {code:0, message} with no
                // "anchorInfo" key, so the caller has to treat that key as optional.
                if (userInfo != null)
                {
                    JSONObject anchorInfo = new JSONObject();
                    BaseModule.add(anchorInfo, "avatar", userInfo.getAvatar());
                    BaseModule.add(anchorInfo, "nickname", userInfo.getNickname());
                    BaseModule.add(anchorInfo, "status", userInfo.isOnline());
                    BaseModule.add(anchorInfo, "login_time", userInfo.getLoginTime());
                    BaseModule.add(result, "anchorInfo", anchorInfo);
                }
                UNBridge.sendEvent(LIVE_LINK_EVENT, result);

                // The status event is also registered after a link succeeds. A failed link leaves
                // it as it was.
                UNBridge.registerEvent(LIVE_LINK_STATUS_EVENT);
            }

            @Override
            public void onFailed(LiveResult msg)
            {
                // Failure reports the service's own code and message unchanged, on the same event
                // name as success, so the caller tells them apart by "code".
                JSONObject errorResult = new JSONObject();
                BaseModule.add(errorResult, "code", msg.getCode());
                BaseModule.add(errorResult, "message", msg.getMessage());
                UNBridge.sendEvent(LIVE_LINK_EVENT, errorResult);
            }
        });
    }

    /**
     * with_UI picks the overload that takes the current activity; without it the unlink runs with
     * no screen. Both paths report through a new LinkStateCallback on the unlink event.
     */
    @UNBridgeMethod(callName = "unlinkLiveAccount")
    public void unlinkLiveAccount(@UNBridgeParam("with_UI") final boolean withUI,
                                  @UNBridgeParam("role_id") final String roleId,
                                  @UNBridgeParam("server_id") final int serverId)
    {
        SdkLog.v("SdkInteraction", "[unlinkLiveAccount] withUI = " + withUI + " &roleId = " + roleId + " &serverId = " + serverId);

        UNBridge.registerEvent(LIVE_UNLINK_EVENT);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        if (withUI)
        {
            liveService.unlinkLiveAccount(mContext.getCurrentActivity(), roleInfo, new LinkStateCallback());
        }
        else
        {
            liveService.unlinkLiveAccount(roleInfo, new LinkStateCallback());
        }
    }

    /**
     * Static, so it keeps no reference to the module and relies only on the static event name. The
     * UserInfo passed on success is ignored, and the event carries just code and message.
     */
    private static final class LinkStateCallback implements ICallback<UserInfo>
    {
        @Override
        public void onSuccess(UserInfo userInfo)
        {
            JSONObject result = new JSONObject();
            BaseModule.add(result, "code", 0);
            BaseModule.add(result, "message", "unlink live account success");
            UNBridge.sendEvent(LIVE_UNLINK_EVENT, result);
        }

        @Override
        public void onFailed(LiveResult msg)
        {
            JSONObject errorResult = new JSONObject();
            BaseModule.add(errorResult, "code", msg.getCode());
            BaseModule.add(errorResult, "message", msg.getMessage());
            UNBridge.sendEvent(LIVE_UNLINK_EVENT, errorResult);
        }
    }

    /**
     * The event is registered before the receiver so a broadcast arriving right after registration
     * can already be sent. The action string must equal the one the service broadcasts with, or
     * onReceive never fires.
     */
    @UNBridgeMethod(callName = "liveStateListenerRegister")
    public void registerLiveBroadcast()
    {
        UNBridge.registerEvent(LIVE_LINK_STATUS_EVENT);
        IntentFilter filter = new IntentFilter("com.bytedance.ttgame.module.live.LIVE_STATUS");
        // LocalBroadcastManager.getInstance returns a per-process instance built on the
        // application context, so the receiver stays attached even when the current activity later
        // changes.
        LocalBroadcastManager.getInstance(mContext.getCurrentActivity()).registerReceiver(mLiveStatusBroadcastReceiver, filter);
    }

    /**
     * Detaches only the receiver. The status event name stays registered, and a successful link
     * can still register it again.
     */
    @UNBridgeMethod(callName = "liveStateListenerUnregister")
    public void unRegisterLiveBroadcast()
    {
        LocalBroadcastManager.getInstance(mContext.getCurrentActivity()).unregisterReceiver(mLiveStatusBroadcastReceiver);
    }

    /**
     * Answers through the caller's UNBridgeContext instead of an event, so no event is registered.
     * The list is turned into JSON by JsonMapper and placed under "gamePlays".
     */
    @UNBridgeMethod(callName = "getGamePlays")
    public void fetchGamePlayInfos(@UNBridgeParam("role_id") final String roleId,
                                   @UNBridgeParam("server_id") final int serverId,
                                   @UNBridgeParam UNBridgeContext callback)
    {
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfos] roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        liveService.fetchGamePlayInfos(roleInfo, new ICallback<List<GamePlayInfo>>()
        {
            @Override
            public void onSuccess(List<GamePlayInfo> gamePlayInfoList)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get game play list success");
                BaseModule.add(result, "gamePlays", JsonMapper.toJson(gamePlayInfoList));
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    @UNBridgeMethod(callName = "getPlayConfig")
    public void fetchGamePlayInfo(@UNBridgeParam("data") final JSONObject params,
                                  @UNBridgeParam UNBridgeContext callback)
    {
        // Calling params.toString() here assumes the caller always sends a "data" object.
        SdkLog.v("SdkInteraction", "[fetchGamePlayInfo] params = " + params.toString());

        // Missing or non-numeric keys fall back to the opt* defaults (0 for the integers), so the
        // service may receive a zero type, id or server.
        final int playType = params.optInt("play_type");
        final int playId = params.optInt("play_id");
        final RoleInfo roleInfo = new RoleInfo(params.optString("role_id"), params.optInt("server_id"));

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        liveService.fetchGamePlayInfo(playType, playId, roleInfo, new ICallback<GamePlayInfo>()
        {
            @Override
            public void onSuccess(GamePlayInfo gamePlayInfo)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get game play config success");
                BaseModule.add(result, "gameConfig", JsonMapper.toJson(gamePlayInfo));
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * Builds a partial PlayInfo in which only fields the caller supplies are set, leaving the
     * others at the PlayInfo defaults for the service to handle.
     */
    @UNBridgeMethod(callName = "updatePlayProperties")
    public void updateGamePlayInfo(@UNBridgeParam("data") final JSONObject params,
                                   @UNBridgeParam final UNBridgeContext callback)
    {
        SdkLog.v("SdkInteraction", "[updateGamePlayInfo] params = " + params.toString());

        final RoleInfo roleInfo = new RoleInfo(params.optString("role_id"), params.optInt("server_id"));
        // A missing game_play object is read as an empty one, so every field below stays unset.
        JSONObject gamePlayInfo = params.optJSONObject("game_play");
        if (gamePlayInfo == null)
        {
            gamePlayInfo = new JSONObject();
        }
        PlayInfo playInfo = new PlayInfo();
        // -1 means absent for every integer field, so an explicit -1 is never sent. For example
        // {"play_id":5,"type":-1} sets play id 5 and leaves the type unset.
        int intGamePlayInfo = gamePlayInfo.optInt("play_id", -1);
        if (intGamePlayInfo != -1)
        {
            playInfo.setPlayId(intGamePlayInfo);
        }

        intGamePlayInfo = gamePlayInfo.optInt("type", -1);
        if (intGamePlayInfo != -1)
        {
            playInfo.setPlayType(intGamePlayInfo);
        }

        // An empty string counts as absent too, so this call cannot set the name or the extra info
        // to an empty value.
        String strGamePlayInfo = gamePlayInfo.optString("play_name");
        if (!TextUtils.isEmpty(strGamePlayInfo))
        {
            playInfo.setPlayName(strGamePlayInfo);
        }

        intGamePlayInfo = gamePlayInfo.optInt("play_status", -1);
        if (intGamePlayInfo != -1)
        {
            playInfo.setPlayStatus(intGamePlayInfo);
        }

        intGamePlayInfo = gamePlayInfo.optInt("search_status", -1);
        if (intGamePlayInfo != -1)
        {
            playInfo.setSearchStatus(intGamePlayInfo);
        }

        strGamePlayInfo = gamePlayInfo.optString("extra_info");
        if (!TextUtils.isEmpty(strGamePlayInfo))
        {
            playInfo.setExtraInfo(strGamePlayInfo);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        // Uses a raw ICallback because the service's success value is not needed; success reports
        // only code 0 and a message.
        liveService.updateGamePlayInfo(roleInfo, playInfo, new ICallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "updatePlayProperties success");
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * Unset keys take fixed defaults: sort 0, page 1, page size 20, all play types true, normal
     * rooms false. For example {"page_num":3} asks for page 3 with 20 rooms.
     */
    @UNBridgeMethod(callName = "getLiveLists")
    public void fetchLiveRooms(@UNBridgeParam("data") final JSONObject params,
                               @UNBridgeParam UNBridgeContext callback)
    {
        SdkLog.v("SdkInteraction", "[fetchLiveRooms] params = " + params.toString());

        final LiveRoomFilter liveRoomFilter = new LiveRoomFilter();
        liveRoomFilter.setSortType(params.optInt("sort_type", 0));
        liveRoomFilter.setPageNum(params.optInt("page_num", 1));
        liveRoomFilter.setPageSize(params.optInt("page_size", 20));
        liveRoomFilter.setAllPlayType(params.optBoolean("is_all", true));
        liveRoomFilter.setNeedNormalRooms(params.optBoolean("need_normal_rooms", false));

        // A missing "live_app_ids" makes array null, so length() throws, the catch logs it, and an
        // empty list is sent.
        JSONArray array = params.optJSONArray("live_app_ids");
        List<Integer> liveAppIds = new ArrayList<>();
        try
        {
            int arrayLength = array.length();
            for (int i = 0; i < arrayLength; ++i)
            {
                // getInt throws on the first entry that is not a number, which ends the loop but
                // keeps the earlier ones: [1,2,"x",4] yields [1,2].
                liveAppIds.add(array.getInt(i));
            }
        }
        catch (Exception e)
        {
            SdkLog.w("SdkInteraction", "[appIdsParseException]" + e.toString());
        }
        // Always set, even when parsing failed, so the filter never lacks an id list; it may just
        // be empty.
        liveRoomFilter.setLiveAppIds(liveAppIds);

        String tempString = params.optString("search_name");
        if (!TextUtils.isEmpty(tempString))
        {
            liveRoomFilter.setStreamerNickname(tempString);
        }

        JSONArray filtersArray = params.optJSONArray("game_plays_options");
        // Play filters are set only when the array has entries. Otherwise the filter keeps its own
        // default, which is not the same as sending an empty list.
        if (filtersArray != null && filtersArray.length() != 0)
        {
            List<PlayFilter> playFilter = new ArrayList<>();
            for (int i = 0; i < filtersArray.length(); ++i)
            {
                PlayFilter filter = new PlayFilter();
                JSONObject filterObject = filtersArray.optJSONObject(i);
                // Same -1-means-absent rule as in updateGamePlayInfo: a filter with no "type"
                // leaves its play type unset, while both flags default to false.
                int intPlayFilterInfo = filterObject.optInt("type", -1);
                if (intPlayFilterInfo != -1)
                {
                    filter.setPlayType(intPlayFilterInfo);
                }

                filter.setMatching(filterObject.optBoolean("is_matching", false));
                filter.setAllSubType(filterObject.optBoolean("is_all", false));

                JSONArray playIdListArray = filterObject.optJSONArray("play_id_list");
                if (playIdListArray != null && playIdListArray.length() != 0)
                {
                    List<Integer> playIdList = new ArrayList<>();
                    for (int j = 0; j < playIdListArray.length(); ++j)
                    {
                        // optInt gives 0 for entries that are not numbers, so, unlike
                        // live_app_ids, a bad entry becomes 0 and the loop goes on: ["a",7] yields
                        // [0,7].
                        playIdList.add(playIdListArray.optInt(j));
                    }
                    filter.setPlayIds(playIdList);
                }

                playFilter.add(filter);
            }

            liveRoomFilter.setPlayFilters(playFilter);
        }

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        liveService.fetchLiveRooms(liveRoomFilter, new ICallback<LiveRoomInfos>()
        {
            @Override
            public void onSuccess(LiveRoomInfos liveRoomInfos)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get live room list success");
                BaseModule.add(result, "livePlaza", JsonMapper.toJson(liveRoomInfos));
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * Looks a room up by the anchor's open id together with the anchor's role and server, and
     * returns the single room as JSON under "liveRoomInfo".
     */
    @UNBridgeMethod(callName = "getRoomByOpenId")
    public void fetchLiveRoomInfo(@UNBridgeParam("anchor_open_id") final String streamerOpenId,
                                  @UNBridgeParam("anchor_role_id") final String roleId,
                                  @UNBridgeParam("anchor_server_id") final int serverId,
                                  @UNBridgeParam UNBridgeContext callback)
    {
        SdkLog.v("SdkInteraction", "[fetchLiveRoomInfo] anchorOpenId = " + streamerOpenId + " &roleId = " + roleId + " &serverId = " + serverId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        RoleInfo roleInfo = new RoleInfo(roleId, serverId);
        liveService.fetchLiveRoomInfo(streamerOpenId, roleInfo, new ICallback<LiveRoomInfo>()
        {
            @Override
            public void onSuccess(LiveRoomInfo liveRoomInfo)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get room info by sdkOpenId success");
                BaseModule.add(result, "liveRoomInfo", JsonMapper.toJson(liveRoomInfo));
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * Looks rooms up by platform number and anchor id. The service returns a list, so several
     * rooms may come back under "liveRoomInfos".
     */
    @UNBridgeMethod(callName = "getRoomByAnchorId")
    public void fetchAppointLiveRoomInfo(@UNBridgeParam("platform") final int livePlatform,
                                         @UNBridgeParam("anchor_id") final String streamerId,
                                         @UNBridgeParam UNBridgeContext callback)
    {
        SdkLog.v("SdkInteraction", "[fetchAppointLiveRoomInfo] liveAppId = " + livePlatform + " &anchorId = " + streamerId);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        liveService.fetchAppointLiveRoomInfo(livePlatform, streamerId, new ICallback<List<LiveRoomInfo>>()
        {
            @Override
            public void onSuccess(List<LiveRoomInfo> roomInfoList)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "get room info by anchorId success");
                BaseModule.add(result, "liveRoomInfos", JsonMapper.toJson(roomInfoList));
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * Hands the scheme and the current activity to the service, which opens the room. Success
     * carries no payload beyond code and message.
     */
    @UNBridgeMethod(callName = "entryRoom")
    public void enterLiveRoom(@UNBridgeParam("room_scheme") final String roomScheme,
                              @UNBridgeParam UNBridgeContext callback)
    {
        SdkLog.w("SdkInteraction", "[enterLiveRoom] roomScheme = " + roomScheme);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        liveService.enterLiveRoom(mContext.getCurrentActivity(), roomScheme, new ICallback()
        {
            @Override
            public void onSuccess(Object o)
            {
                JSONObject result = new JSONObject();
                BaseModule.add(result, "code", 0);
                BaseModule.add(result, "message", "enter room success");
                callback.callBackResult(result);
            }

            @Override
            public void onFailed(LiveResult error)
            {
                sendFailedEvent(error, callback);
            }
        });
    }

    /**
     * sync = true makes the bridge return this method's value directly to the caller, so it has no
     * UNBridgeContext and blocks while the service parses the uri.
     */
    @UNBridgeMethod(callName = "explainGamePlay", sync = true)
    public JSONObject parseGamePlay(@UNBridgeParam("uri") final String uri)
    {
        SdkLog.w("SdkInteraction", "[parseGamePlay] uri = " + uri);

        ILiveService liveService = ComponentsHelper.getComponent(ILiveService.class);
        Map<String, String> map = liveService.parseGamePlay(uri);
        JSONObject result = new JSONObject();
        // A null or empty map gives an empty JSON object, so the caller sees "no fields" rather
        // than an error. Otherwise each entry is copied as a string field.
        if (map != null && !map.isEmpty())
        {
            Set<String> set = map.keySet();
            for (String key : set)
            {
                BaseModule.add(result, key, map.get(key));
            }
        }
        return result;
    }

    /**
     * Shared failure path for the context-based methods. It answers the caller's callback once
     * with the service's code and message and sends no event, unlike link and unlink.
     */
    private void sendFailedEvent(LiveResult error, UNBridgeContext callback)
    {
        JSONObject errorResult = new JSONObject();
        BaseModule.add(errorResult, "code", error.getCode());
        BaseModule.add(errorResult, "message", error.getMessage());
        callback.callBackResult(errorResult);
    }
}
