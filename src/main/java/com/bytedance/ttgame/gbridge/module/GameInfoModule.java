/*
 * Exposes the game-info service to the bridge, with each annotated method invoked by its callName.
 * The request methods fetch zones, roles or both from IGameInfoService, convert the result to GM
 * model objects and then to JSON, and answer through the GBridgeContext with one object holding
 * code, message and data. The timeout variants differ only in passing the timeout on to the
 * service. Ping requests parse a JSON server list and register the requestPingResult event on this
 * module's tunnel. They then push one event per server update through GBridgeManager instead of
 * replying once. The tunnel given to the constructor is shared by the ping events and
 * getBridgeTunnel.
 */
package com.bytedance.ttgame.gbridge.module;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.melbevia.unity.data.model.GMGameInfoModelsKt;
import com.bytedance.melbevia.unity.data.model.GMRoleModel;
import com.bytedance.melbevia.unity.data.model.GMServerAndRoleModel;
import com.bytedance.melbevia.unity.data.model.GMServerModel;
import com.bytedance.melbevia.unity.data.model.GMZoneModel;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.util.JsonMapper;
import com.bytedance.melbevia.module.gameinfo.api.GameInfoError;
import com.bytedance.melbevia.module.gameinfo.api.IGameInfoService;
import com.bytedance.melbevia.module.gameinfo.api.IPingServerCallback;
import com.bytedance.melbevia.module.gameinfo.api.RoleList;
import com.bytedance.melbevia.module.gameinfo.api.ServerInfo;
import com.bytedance.melbevia.module.gameinfo.api.ServerList;
import com.bytedance.melbevia.module.gameinfo.api.ServerRoleList;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

public class GameInfoModule implements BaseModule {
    /**
     * Event name that ping updates are sent under; it is registered on the tunnel before each ping
     * starts so the updates have a target.
     */
    private static final String PING_RESULT = "requestPingResult";

    /**
     * Bridge tunnel this module belongs to; returned by getBridgeTunnel and used as the channel
     * for ping events.
     */
    private String mTunnel;

    public GameInfoModule(String tunnel) {
        this.mTunnel = tunnel;
    }

    /**
     * fetch server list
     */
    @GBridgeMethod(callName = "requestZoneList")
    public void fetchServerList(@GBridgeParam("gameVersion") String gameVersion, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchServerList");

        // The service is looked up on every call rather than kept in a field.
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerList(gameVersion, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(@Nullable ServerList gameInfo) {
                JSONObject object = new JSONObject();
                // Success always reports code 0, even when the service delivers no ServerList; in
                // that case the zoneList key is simply left out of the reply.
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch servers list success");
                if (gameInfo != null) {
                    List<GMZoneModel> zoneModelList = GMGameInfoModelsKt.transformServerZone(gameInfo.getZoneList());
                    JSONArray zoneList = JsonMapper.toJson(zoneModelList);
                    BaseModule.add(object, "zoneList", zoneList);
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                // Falls back to -1 when either the error or its code is null, so the caller always
                // gets an integer code; the fixed message text is used only when the whole error
                // is null, and a null message from a present error is passed through as is.
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        });
    }

    /**
     * fetch server list
     */
    @GBridgeMethod(callName = "requestZoneListWithTimeout")
    public void fetchServerListWithTimeout(@GBridgeParam("gameVersion") String gameVersion, @GBridgeParam("timeout") double timeout, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "requestZoneListWithTimeout");

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Same request and reply shape as fetchServerList; the timeout is only forwarded to the
        // service, which decides how it is applied.
        service.getServerList(gameVersion, new IGameInfoService.GetGameInfoCallback<ServerList>() {
            @Override
            public void onSuccess(@Nullable ServerList gameInfo) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch servers list success");
                if (gameInfo != null) {
                    List<GMZoneModel> zoneModelList = GMGameInfoModelsKt.transformServerZone(gameInfo.getZoneList());
                    JSONArray zoneList = JsonMapper.toJson(zoneModelList);
                    BaseModule.add(object, "zoneList", zoneList);
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        }, timeout);
    }

    /**
     * fetch roles list
     */
    @GBridgeMethod(callName = "requestRoleList")
    public void fetchRoleList(@GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchRoleList");

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Role replies follow the same code and message pattern as the zone requests, with the
        // data under the key roleList.
        service.getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(@Nullable RoleList gameInfo) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch roles list success");
                if (gameInfo != null) {
                    SdkLog.v("SdkInteraction", "roleList:" + gameInfo.getRoleList());
                    // A non-null RoleList can still hold a null list; the reply then carries code
                    // 0 and no roleList key.
                    if (gameInfo.getRoleList() != null) {
                        List<GMRoleModel> roleModels = GMGameInfoModelsKt.transformRole(gameInfo.getRoleList());
                        JSONArray roleList = JsonMapper.toJson(roleModels);
                        BaseModule.add(object, "roleList", roleList);
                    }
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        });
    }

    /**
     * fetch roles list
     */
    @GBridgeMethod(callName = "requestRoleListWithTimeout")
    public void fetchRoleListWithTimeout(@GBridgeParam("timeout") double timeout, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "requestRoleListWithTimeout");

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Identical to fetchRoleList apart from the timeout passed as the last argument.
        service.getRoleList(new IGameInfoService.GetGameInfoCallback<RoleList>() {
            @Override
            public void onSuccess(@Nullable RoleList gameInfo) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch roles list success");
                if (gameInfo != null) {
                    SdkLog.v("SdkInteraction", "roleList:" + gameInfo.getRoleList());
                    if (gameInfo.getRoleList() != null) {
                        List<GMRoleModel> roleModels = GMGameInfoModelsKt.transformRole(gameInfo.getRoleList());
                        JSONArray roleList = JsonMapper.toJson(roleModels);
                        BaseModule.add(object, "roleList", roleList);
                    }
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        }, timeout);
    }

    /**
     * fetch server and role list
     */
    @GBridgeMethod(callName = "requestServerAndRole")
    public void fetchServerAndRoleList(@GBridgeParam("gameVersion") String gameVersion, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchServerAndRoleList");

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        service.getServerAndRoleList(gameVersion, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(@Nullable ServerRoleList gameInfo) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch server and roles list success");
                if (gameInfo != null) {
                    List<GMZoneModel> serverList;
                    List<GMRoleModel> roleList;
                    // Unlike the separate requests, a missing server or role list here becomes an
                    // empty list, so serverAndRole is present whenever the service returned an
                    // object; for example, servers present and roles null gives the converted
                    // zones and an empty role array.
                    if (gameInfo.getServerList() != null) {
                        serverList = GMGameInfoModelsKt.transformServerZone(gameInfo.getServerList());
                    } else {
                        serverList = Collections.emptyList();
                    }
                    if (gameInfo.getRoleList() != null) {
                        roleList = GMGameInfoModelsKt.transformRole(gameInfo.getRoleList());
                    } else {
                        roleList = Collections.emptyList();
                    }
                    // Both lists are wrapped in one GMServerAndRoleModel and serialized together
                    // under the single key serverAndRole.
                    BaseModule.add(object, "serverAndRole", JsonMapper.toJson(new GMServerAndRoleModel(serverList, roleList)));
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        });
    }

    /**
     * fetch server and role list
     */
    @GBridgeMethod(callName = "requestServerAndRoleWithTimeout")
    public void fetchServerAndRoleListWithTimeout(@GBridgeParam("gameVersion") String gameVersion, @GBridgeParam("timeout") double timeout, @GBridgeParam GBridgeContext bridgeContext) {
        SdkLog.i("SdkInteraction", "fetchServerAndRoleListWithTimeout");

        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Same as fetchServerAndRoleList, with the timeout forwarded to the service.
        service.getServerAndRoleList(gameVersion, new IGameInfoService.GetGameInfoCallback<ServerRoleList>() {
            @Override
            public void onSuccess(@Nullable ServerRoleList gameInfo) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", 0);
                BaseModule.add(object, "message", "fetch server and roles list success");
                if (gameInfo != null) {
                    List<GMZoneModel> serverList;
                    List<GMRoleModel> roleList;
                    if (gameInfo.getServerList() != null) {
                        serverList = GMGameInfoModelsKt.transformServerZone(gameInfo.getServerList());
                    } else {
                        serverList = Collections.emptyList();
                    }
                    if (gameInfo.getRoleList() != null) {
                        roleList = GMGameInfoModelsKt.transformRole(gameInfo.getRoleList());
                    } else {
                        roleList = Collections.emptyList();
                    }
                    BaseModule.add(object, "serverAndRole", JsonMapper.toJson(new GMServerAndRoleModel(serverList, roleList)));
                }
                bridgeContext.callBackResult(object);
            }

            public void onFail(@Nullable GameInfoError error) {
                JSONObject data = new JSONObject();
                int code = (error != null && error.getCode() != null) ? error.getCode() : -1;
                String msg = error != null ? error.getMessage() : "GameInfoError = null";
                BaseModule.add(data, "code", code);
                BaseModule.add(data, "message", msg);
                bridgeContext.callBackResult(data);
            }
        }, timeout);
    }

    /**
     * ping server list
     */
    @GBridgeMethod(callName = "requestPing")
    public void pingServerList(@GBridgeParam(value = "servers") String serverJson) {
        SdkLog.i("SdkInteraction", "pingServerList");

        // A null servers string turns into an empty list, which is still passed on to the service.
        List<ServerInfo> serverInfoList = parse(serverJson);
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Registration comes before the ping starts, so the very first update already has a
        // registered event to be sent to.
        GBridgeManager.registerEvent(mTunnel, PING_RESULT);
        service.pingServerList(serverInfoList, new IPingServerCallback() {
            public void onUpdatePing(@NotNull ServerInfo serverInfo, @NotNull GameInfoError gameInfoError, boolean isFinish) {
                JSONObject object = new JSONObject();
                // The error object carries each server's result; a null code is sent as -1 and the
                // message is sent as the service reported it.
                BaseModule.add(object, "code", gameInfoError.getCode() != null ? gameInfoError.getCode() : -1);
                BaseModule.add(object, "message", gameInfoError.getMessage());
                GMServerModel serverModel = GMGameInfoModelsKt.transform(serverInfo);
                BaseModule.add(object, "server", JsonMapper.toJson(serverModel));
                // Each callback produces its own event holding that one server, converted back to
                // GMServerModel; the bridge call itself gets no single final reply.
                GBridgeManager.sendEvent(mTunnel, PING_RESULT, object);
            }
        });
    }

    /**
     * ping server list
     */
    @GBridgeMethod(callName = "requestPingWithTimeout")
    public void pingServerListWithTimeout(@GBridgeParam(value = "servers") String serverJson, @GBridgeParam("timeout") double timeout) {
        SdkLog.i("SdkInteraction", "pingServerListWithTimeout");

        List<ServerInfo> serverInfoList = parse(serverJson);
        IGameInfoService service = ComponentsHelper.getComponent(IGameInfoService.class);
        // Registers the same event name as pingServerList, so updates from both variants arrive on
        // one event on this tunnel.
        GBridgeManager.registerEvent(mTunnel, PING_RESULT);
        service.pingServerList(serverInfoList, new IPingServerCallback() {
            public void onUpdatePing(@NotNull ServerInfo serverInfo, @NotNull GameInfoError gameInfoError, boolean isFinish) {
                JSONObject object = new JSONObject();
                BaseModule.add(object, "code", gameInfoError.getCode() != null ? gameInfoError.getCode() : -1);
                BaseModule.add(object, "message", gameInfoError.getMessage());
                GMServerModel serverModel = GMGameInfoModelsKt.transform(serverInfo);
                BaseModule.add(object, "server", JsonMapper.toJson(serverModel));
                GBridgeManager.sendEvent(mTunnel, PING_RESULT, object);
            }
        }, timeout);
    }

    /**
     * Converts the bridge's JSON array of server models into service ServerInfo objects, keeping
     * their order.
     */
    private List<ServerInfo> parse(String serverJson) {
        if (serverJson == null) {
            // The empty result from Collections.emptyList is immutable.
            return Collections.emptyList();
        }
        // The anonymous TypeToken subclass keeps the generic type List<GMServerModel>, which a
        // plain class literal cannot express, so GSON builds typed elements.
        Type listType = new TypeToken<List<GMServerModel>>() {
        }.getType();
        List<GMServerModel> serverModelList = GSON.fromJson(serverJson, listType);
        // A JSON null and an empty array both give an empty result list.
        if (serverModelList == null || serverModelList.isEmpty()) {
            return Collections.emptyList();
        }
        // Sized up front to the model count, since each model maps to exactly one ServerInfo.
        List<ServerInfo> serverInfoList = new ArrayList<>(serverModelList.size());
        for (GMServerModel serverModel : serverModelList) {
            ServerInfo serverInfo = GMGameInfoModelsKt.transform(serverModel);
            serverInfoList.add(serverInfo);
        }
        return serverInfoList;
    }

    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
