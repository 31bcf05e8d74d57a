package com.bytedance.ttgame.module.live.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

import java.util.List;
import java.util.Map;

/**
 * Live streaming of the game: links a role to a streamer's live account, reads and updates the game
 * plays a stream shows, lists and opens live rooms. Results come back through the given callbacks.
 */
public interface ILiveService extends IService {

    void linkLiveAccount(Activity activity, RoleInfo roleInfo, ICallback<UserInfo> callback);

    /** Asks the user first, in a dialog on the activity. */
    void unlinkLiveAccount(Activity activity, RoleInfo roleInfo, ICallback<UserInfo> callback);

    void unlinkLiveAccount(RoleInfo roleInfo, ICallback<UserInfo> callback);

    void fetchGamePlayInfos(RoleInfo roleInfo, ICallback<List<GamePlayInfo>> callback);

    void fetchGamePlayInfo(int playType, int playId, RoleInfo roleInfo, ICallback<GamePlayInfo> callback);

    void updateGamePlayInfo(RoleInfo roleInfo, PlayInfo playInfo, ICallback<Object> callback);

    void fetchLiveRooms(LiveRoomFilter filter, ICallback<LiveRoomInfos> callback);

    void fetchLiveRoomInfo(String anchorOpenId, RoleInfo roleInfo, ICallback<LiveRoomInfo> callback);

    void fetchAppointLiveRoomInfo(int liveAppId, String anchorId, ICallback<List<LiveRoomInfo>> callback);

    /** Opens the room that roomScheme (from a room's link info) names. */
    void enterLiveRoom(Activity activity, String roomScheme, ICallback<Object> callback);

    /** The parameters of a shared game play link. */
    Map<String, String> parseGamePlay(String uri);
}
