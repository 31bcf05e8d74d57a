/*
 * Connects a game-side bridge to the IIMService chat service. Each method marked with
 * @UNBridgeMethod is exposed under its callName. It looks up IIMService, checks its arguments and
 * forwards the call. Synchronous methods return JSON strings, numbers or booleans directly.
 * Asynchronous ones answer once through the UNBridgeContext callback with a map of code and
 * message plus call-specific keys. Ongoing changes are pushed through UNBridge.sendEvent under
 * names registered with UNBridge.registerEvent: login, token expiry, init ends, conversation and
 * message updates, and send results. loginIM attaches the token and SDK listeners that logoutIM
 * detaches, and a map of conversation observers keyed by data source id is shared by the data
 * source methods and logoutIM.
 */
package com.bytedance.ttgame.unity.optional.im;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.bytedance.ttgame.module.im.api.IIMService;
import com.bytedance.ttgame.module.im.api.bridge.IMMapUtil;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMImage;
import com.bytedance.ttgame.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.ttgame.module.im.api.listener.ConversationOpListener;
import com.bytedance.ttgame.module.im.api.listener.IMRequestListener;
import com.bytedance.ttgame.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.ttgame.module.im.api.listener.MsgOpListener;
import com.bytedance.ttgame.module.im.api.listener.SdkListener;
import com.bytedance.ttgame.module.im.api.listener.TokenListener;
import com.bytedance.ttgame.module.im.api.model.ConversationOpResult;
import com.bytedance.ttgame.module.im.api.model.IMBlockListInfo;
import com.bytedance.ttgame.module.im.api.model.IMBlockUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMConversation;
import com.bytedance.ttgame.module.im.api.model.IMConversationUserCount;
import com.bytedance.ttgame.module.im.api.model.IMDetailUserInfo;
import com.bytedance.ttgame.module.im.api.model.IMErrorInfo;
import com.bytedance.ttgame.module.im.api.model.IMMember;
import com.bytedance.ttgame.module.im.api.model.IMMessage;
import com.bytedance.ttgame.module.im.api.model.IMMsgPageData;
import com.bytedance.ttgame.module.im.api.model.MsgImgData;
import com.bytedance.ttgame.module.im.api.model.MsgOpResult;
import com.bytedance.ttgame.module.im.api.model.MsgSendData;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.ttgame.module.im.api.observer.IIMSimpleMessageObserver;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.unity.module.BaseModule;
import com.bytedance.ttgame.unity.optional.im.broadcast.BroadCastManager;
import com.bytedance.ttgame.unity.optional.im.util.FileUtils;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.unity.plugin.GameApplication;
import com.bytedance.ttgame.unity.plugin.SdkLog;
import com.bytedance.ttgame.unity.spi.ServiceManager;
import com.bytedance.ttgame.unity.util.PermissionUtil;
import com.bytedance.unbridge.UNBridge;
import com.bytedance.unbridge.UNBridgeContext;
import com.bytedance.unbridge.annotation.UNBridgeMethod;
import com.bytedance.unbridge.annotation.UNBridgeParam;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * im功能模块
 */
public class ImModule implements BaseModule {
    /**
     * Log tag passed to the SdkLog calls and to the logI and logE helpers below.
     */
    public static final String TAG = "unbridge-ImModule";

    // 注册推送事件
    private static final String EVENT_MESSAGE_UPDATE = "onIMMessageUpdated";
    /**
     * Each event name is registered with UNBridge.registerEvent by the method that starts its flow
     * (loginIM, initConversationDataSourceWithInboxes, userWillEnterCurrentConversation or a send
     * method) before sendEventToUnity pushes a payload under it.
     */
    private static final String EVENT_MESSAGE_LIST_UPDATE = "onIMMessageListUpdated";
    /**
     * Carries send results from sendMessage and sendMessageAsync, including upload failures
     * reported by their MediaMsgUploadListener; broadCastSendMessage answers through its callback
     * instead and never uses this event.
     */
    private static final String EVENT_SEND_MESSAGE = "onSendMessage";
    /**
     * Sent by loginIM with code 0 on success, the error map on failure, or -9999 when IIMService
     * cannot be found.
     */
    private static final String EVENT_LOGIN_IM = "onloginIM";
    /**
     * Pushed with an empty JSON object whenever mTokenListener hears onTokenInvalid.
     */
    private static final String EVENT_TOKEN_EXPIRED = "onIMTokenExpired";
    /**
     * Carries conversationDataSourceID plus the before and after conversation id lists, sent by
     * the observer built in initConversationDataSourceWithInboxes.
     */
    private static final String EVENT_CONVERSATION_DATASOURCE_UPDATE = "onConversationDataSourceDidUpdate";
    /**
     * This event and EVENT_PARTICIPANT_UPDATE carry only a conversationId; the changed fields or
     * members are not included and must be read again, for example through getConversationWithID
     * or fetchConversationAllParticipants.
     */
    private static final String EVENT_CONVERSATION_UPDATE = "onIMConversationUpdated";
    private static final String EVENT_PARTICIPANT_UPDATE = "onIMParticipantsUpdated";
    /**
     * Init events sent from mSdkListener: this one has an empty payload, while
     * EVENT_INBOXINIT_MESSAGE_END carries the inbox number.
     */
    private static final String EVENT_INIT_MESSAGE_END = "onInitMessageEnd";
    private static final String EVENT_INBOXINIT_MESSAGE_END = "onInboxInitMessageEnd";

    /**
     * Host application: the Context fallback in loginIM, the context for connectWS and
     * refreshIMToken, and the source of the current Activity in chooseImage.
     */
    private GameApplication mApplication;
    /**
     * Gates logI output only; logE always logs. The constructor seeds it from the SDK debug flag,
     * and setLogOpen can change it at runtime.
     */
    private boolean mLogOpen = false;
    /**
     * One observer per conversation data source id, so a repeated
     * initConversationDataSourceWithInboxes for the same id reuses the instance instead of
     * building a second one. unregisterConversationDataSourceObserver looks the instance up here
     * to pass it to the service, and logoutIM empties the map.
     */
    private Map<String, IIMSimpleConversationObserver> mConversationObserverMap = new HashMap<>();

    /**
     * Keeps the application and seeds mLogOpen from SdkCoreData's debug flag. If reading that flag
     * throws, the exception is logged through logE and logging stays off until setLogOpen is
     * called.
     */
    public ImModule(GameApplication application) {
        logI(TAG, "ImModule construct");
        this.mApplication = application;
        try {
            this.mLogOpen = SdkCoreData.getInstance().isDebug();
            SdkLog.i(TAG, "SdkCoreData debug:" + mLogOpen);
        } catch (Exception e) {
            logE(TAG, e + "");
        }
    }


    /**
     * Logs in with a user id and token and reports the outcome once through EVENT_LOGIN_IM, not
     * through a bridge callback. After the login request is issued, and without waiting for it,
     * the token-expiry and init-end events are registered and mTokenListener and mSdkListener are
     * attached. Those notifications therefore flow only after a loginIM call that found the
     * service. logoutIM detaches the same two listener instances.
     */
    @UNBridgeMethod(callName = "loginIM")
    public void loginIM(@UNBridgeParam("userID") long userID,
                        @UNBridgeParam("token") String token) {
        logI(TAG, "loginIM");
        // Registered before the service lookup, so even the early failure report below goes out
        // under a registered event.
        UNBridge.registerEvent(EVENT_LOGIN_IM);

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            logE(TAG, "loginIM error, service not found");
            // -9999 is the code this class uses when IIMService cannot be found or a result object
            // is null.
            sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(-9999, "cannot find IIMService")));
            return;
        }

        // Prefers the application context derived from the SDK's stored context and falls back to
        // the host application when the SDK has none.
        Context context = SdkCoreData.getInstance().getAppContext();
        if (context == null) {
            context = mApplication;
        } else {
            context = context.getApplicationContext();
        }
        service.login(context, userID, token, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                // Success carries only code 0 and an empty message; the Long the service hands
                // back is not forwarded.
                Map map = getResultMap(0, "");
                sendEventToUnity(EVENT_LOGIN_IM, new JSONObject(map));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                // Failure forwards the error's code, extraInfo as message and logId, plus the
                // status and check fields when set, as built by getResultMap(IMErrorInfo).
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(errorInfo)));
            }
        });

        // These registrations and listener additions run right after the login call is issued,
        // whatever its later outcome.
        UNBridge.registerEvent(EVENT_TOKEN_EXPIRED);
        service.addTokenListener(mTokenListener);
        UNBridge.registerEvent(EVENT_INIT_MESSAGE_END);
        UNBridge.registerEvent(EVENT_INBOXINIT_MESSAGE_END);
        service.addSdkListener(mSdkListener);
    }

    /**
     * Logs out, forgets every cached conversation observer and removes the same mTokenListener and
     * mSdkListener instances that loginIM added.
     */
    @UNBridgeMethod(callName = "logoutIM")
    public void logoutIM() {
        logI(TAG, "logoutIM");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.logout();
        mConversationObserverMap.clear();
        service.removeTokenListener(mTokenListener);
        service.removeSdkListener(mSdkListener);
    }

    /**
     * Switches logging both in the service, when present, and for this class's logI output. The
     * SdkLog.i call here bypasses logI, so the switch itself is logged even when logging is being
     * turned off.
     */
    @UNBridgeMethod(callName = "setLogOpen")
    public void setLogOpen(@UNBridgeParam("open") boolean isLogOpen) {
        SdkLog.i(TAG, "setLogOpen:" + isLogOpen);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setLogOpen(isLogOpen);
        }
        this.mLogOpen = isLogOpen;
    }

    /**
     * Forwards the flag to the service when present; nothing is reported back.
     */
    @UNBridgeMethod(callName = "usePPE")
    public void usePPE(@UNBridgeParam("open") boolean open) {
        SdkLog.i(TAG, "usePPE:" + open);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.usePPE(open);
        }
    }

    /**
     * Passes the interval through unchanged as a double of seconds. No range check happens here,
     * so zero or negative values reach the service as given.
     */
    @UNBridgeMethod(callName = "setAutoPullMessageIntervalSeconds")
    public void setAutoPullMessageIntervalSeconds(@UNBridgeParam("seconds") double seconds) {
        logI(TAG, "setAutoPullMessageIntervalSeconds, seconds:" + seconds);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setPollingIntervalSeconds(seconds);
        }
    }

    /**
     * Fire-and-forget request for one inbox: nothing is returned or called back here, and a
     * missing service makes it a silent no-op.
     */
    @UNBridgeMethod(callName = "pullNewMessage")
    public void pullNewMessage(@UNBridgeParam("inbox") int inbox) {
        logI(TAG, "pullNewMessage, inbox:" + inbox);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.pullNewMessage(inbox);
        }
    }

    /**
     * Connects the service's WebSocket with the host application as context; does nothing when the
     * service is missing.
     */
    @UNBridgeMethod(callName = "connectWS")
    public void connectWS() {
        logI(TAG, "connectWS");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.connectWebSocket(this.mApplication);
        }
    }

    @UNBridgeMethod(callName = "disconnectWS")
    public void disconnectWS() {
        logI(TAG, "disconnectWS");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.disconnectWebSocket();
        }
    }

    /**
     * Returns false both when the socket is down and when the service cannot be found, so the
     * caller cannot tell the two cases apart.
     */
    @UNBridgeMethod(callName = "isWSConnected", sync = true)
    public boolean isWSConnected() {
        logI(TAG, "isWSConnected");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            return service.isWebSocketConnected();
        }
        return false;
    }

    /**
     * Hands a new token to the service with the host application as context, whereas loginIM
     * prefers the SDK's application context.
     */
    @UNBridgeMethod(callName = "refreshIMToken")
    public void refreshIMToken(@UNBridgeParam("token") String token) {
        logI(TAG, "refreshIMToken");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.refreshToken(this.mApplication, token);
    }

    /**
     * Deserializes the config from the JSON object's string form into GMIMConfig and passes it to
     * the service when present.
     */
    @UNBridgeMethod(callName = "configIM")
    public void configIM(@UNBridgeParam("config") JSONObject value) {
        logI(TAG, "configIM");
        GMIMConfig config = IMMapUtil.fromJson(value.toString(), GMIMConfig.class);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setConfig(config);
        }
    }

    /**
     * 以inbox列表初始化会话数据源，返回数据源id
     */
    @UNBridgeMethod(callName = "initConversationDataSourceWithInboxes", sync = true)
    public String initConversationDataSourceWithInboxes(@UNBridgeParam("inboxes") JSONArray value) {
        // A null inbox array returns null before any event is registered or the service is
        // touched.
        if (value == null) {
            logE(TAG, "initConversationDataSourceWithInboxes, inboxesJson is null");
            return null;
        }
        logI(TAG, "initConversationDataSourceWithInboxes:" + value.toString());

        // The three events the observer below can emit are registered before the observer is
        // attached.
        UNBridge.registerEvent(EVENT_CONVERSATION_DATASOURCE_UPDATE);
        UNBridge.registerEvent(EVENT_CONVERSATION_UPDATE);
        UNBridge.registerEvent(EVENT_PARTICIPANT_UPDATE);

        // Inbox ids are parsed as longs from the array's JSON text; for example [0, 1] becomes a
        // List<Long> of 0 and 1.
        List<Long> inboxes = getAsLongList(value.toString());
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        // The returned id is the key that numberOfConversations, conversationAtIndex and
        // unregisterConversationDataSourceObserver take. A null id skips observer setup and is
        // returned as null.
        String dataSourceId = service.initWithInboxes(inboxes);
        if (dataSourceId != null) {
            // Reuses the cached observer for this id, so repeated initialisation of the same data
            // source keeps a single observer instance.
            IIMSimpleConversationObserver observer = mConversationObserverMap.get(dataSourceId);
            if (observer == null) {
                observer = new IIMSimpleConversationObserver() {
                    // The no-argument variant carries no detail and is ignored; only the two-list
                    // variant below reports a list change.
                    @Override
                    public void onConversationListChange() {
                        // 不处理
                    }

                    @Override
                    public void onConversationListChange(List<String> before, List<String> after) {
                        // Example payload: {conversationDataSourceID: "ds1",
                        // beforeUpdateConversationIds: ["a"], afterUpdateConversationIds: ["b",
                        // "a"]}; dataSourceId is captured from the enclosing call.
                        Map map = new HashMap();
                        map.put("conversationDataSourceID", dataSourceId);
                        map.put("beforeUpdateConversationIds", before);
                        map.put("afterUpdateConversationIds", after);
                        sendEventToUnity(EVENT_CONVERSATION_DATASOURCE_UPDATE, wrapAsJson(map));
                    }

                    @Override
                    public void onConversationUpdate(String conversationId) {
                        // Only the id is sent, so the receiver reads the conversation again to see
                        // what changed.
                        Map map = new HashMap();
                        map.put("conversationId", conversationId);
                        sendEventToUnity(EVENT_CONVERSATION_UPDATE, new JSONObject(map));
                    }

                    @Override
                    public void onMemberUpdate(String conversationId) {
                        Map map = new HashMap();
                        map.put("conversationId", conversationId);
                        sendEventToUnity(EVENT_PARTICIPANT_UPDATE, new JSONObject(map));
                    }
                };
                mConversationObserverMap.put(dataSourceId, observer);
            }
            // Registration runs again even for a cached observer, so the service receives the same
            // instance each time for this id.
            service.registerConversationObserver(dataSourceId, observer);
        }
        return dataSourceId;
    }

    /**
     * Detaches and forgets the observer created for a data source. A null id, a missing service or
     * an id with no cached observer each return silently.
     */
    @UNBridgeMethod(callName = "unregisterConversationDataSourceObserver")
    public void unregisterConversationDataSourceObserver(@UNBridgeParam("conversationDataSourceID") String dataSourceId) {
        logI(TAG, "unregisterConversationDataSourceObserver, dataSourceId:" + dataSourceId);
        if (dataSourceId == null) {
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            return;
        }
        IIMSimpleConversationObserver observer = mConversationObserverMap.get(dataSourceId);
        if (observer == null) {
            return;
        }
        // Unregisters with the cached instance, then drops it from the map so a later init for
        // this id builds a fresh observer.
        service.unregisterConversationObserver(dataSourceId, observer);
        mConversationObserverMap.remove(dataSourceId);
    }

    /**
     * Conversation count of a data source, for index loops over conversationAtIndex from 0 to
     * count minus 1.
     */
    @UNBridgeMethod(callName = "numberOfConversations", sync = true)
    public int numberOfConversations(@UNBridgeParam("conversationDataSourceID") String id) {
        logI(TAG, "numberOfConversations, dataSourceId:" + id);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        return service.getConversationCount(id);
    }

    /**
     * Reads a conversation by position in a data source and returns it as JSON, or null when the
     * service has none at that index.
     */
    @UNBridgeMethod(callName = "conversationAtIndex", sync = true)
    public String conversationAtIndex(@UNBridgeParam("conversationDataSourceID") String dataSourceId,
                                      @UNBridgeParam("index") int index) {
        logI(TAG, "conversationAtIndex, dataSourceId:" + dataSourceId + ", index:" + index);

        IMConversation conversation = null;
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        conversation = service.getConversationByPosition(dataSourceId, index);

        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * Synchronous lookup by conversation id: null when the service has no such conversation,
     * otherwise the converted conversation as JSON.
     */
    @UNBridgeMethod(callName = "getConversationWithID", sync = true)
    public String getConversationWithID(@UNBridgeParam("conversationId") String cid) {
        logI(TAG, "getConversationWithID, cid:" + cid);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        IMConversation conversation = service.getConversation(cid);
        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * 异步获取会话
     */
    @UNBridgeMethod(callName = "getConversationAsync")
    public void getConversationAsync(@UNBridgeParam("inbox") final int inbox,
                                     @UNBridgeParam("conversationId") String cid,
                                     @UNBridgeParam("conversationType") int type,
                                     @UNBridgeParam final UNBridgeContext bridgeContext) {
        // Checks run in order: an empty id is answered with -1003 through callbackParamError, then
        // a missing service with -9999. Only after both pass is the request sent.
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.getConversationAsync(inbox, cid, type, new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation conversation) {
                // Success answers code 0 plus the converted conversation under the key
                // conversation.
                HashMap resultMap = getResultMap(0, "");
                resultMap.put("conversation", IMMapUtil.convertConversation(conversation));
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Asks the service to update one conversation and answers through handleCallback without the
     * ret map, so the answer holds only code, message and logId. An empty id gets -1003.
     */
    @UNBridgeMethod(callName = "updateCurrentIfNeeded")
    public void updateCurrentIfNeeded(@UNBridgeParam("conversationId") String cid,
                                      @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "updateCurrentIfNeeded, cid:" + cid);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        service.updateConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, false);
            }
        });
    }

    /**
     * Renames a conversation and passes ext through unchanged. An empty id or name is rejected
     * with -1003 before the service is looked up, and the answer includes ret, the converted
     * ConversationOpResult.
     */
    @UNBridgeMethod(callName = "setName")
    public void setName(@UNBridgeParam("conversationId") String cid,
                        @UNBridgeParam("name") String name,
                        @UNBridgeParam("ext") Map<String, String> ext,
                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setName, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            callbackParamError(bridgeContext, "empty name");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationName(cid, name, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Same flow as setName for the description, including the -1003 checks on id and text and the
     * ret map in the answer.
     */
    @UNBridgeMethod(callName = "setDesc")
    public void setDesc(@UNBridgeParam("conversationId") String cid,
                        @UNBridgeParam("desc") String desc,
                        @UNBridgeParam("ext") Map<String, String> ext,
                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setDesc, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(desc)) {
            callbackParamError(bridgeContext, "empty name");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationDesc(cid, desc, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Same flow as setName for the icon value, with -1003 for an empty id or icon.
     */
    @UNBridgeMethod(callName = "setIcon")
    public void setIcon(@UNBridgeParam("conversationId") String cid,
                        @UNBridgeParam("icon") String icon,
                        @UNBridgeParam("ext") Map<String, String> ext,
                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setIcon, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(icon)) {
            callbackParamError(bridgeContext, "empty icon");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationIcon(cid, icon, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Same flow as setName for the notice text, with -1003 for an empty id or notice.
     */
    @UNBridgeMethod(callName = "setNotice")
    public void setNotice(@UNBridgeParam("conversationId") String cid,
                          @UNBridgeParam("notice") String notice,
                          @UNBridgeParam("ext") Map<String, String> ext,
                          @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setNotice, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(notice)) {
            callbackParamError(bridgeContext, "empty notice");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationNotice(cid, notice, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Writes a conversation's local ext map. Unlike setName it also answers -9999 when the service
     * is missing. ext itself is not checked, so a null map goes to the service as given.
     */
    @UNBridgeMethod(callName = "setConversationLocalExt")
    public void setConversationLocalExt(@UNBridgeParam("conversationId") String cid,
                                        @UNBridgeParam("localExt") Map<String, String> ext,
                                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationLocalExt(cid, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Same checks and answer shape as setConversationLocalExt, for the setting ext map.
     */
    @UNBridgeMethod(callName = "setConversationSettingExt")
    public void setConversationSettingExt(@UNBridgeParam("conversationId") String cid,
                                          @UNBridgeParam("ext") Map<String, String> ext,
                                          @UNBridgeParam final UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationSettingExt(cid, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Same checks and answer shape as setConversationLocalExt, for the core ext map.
     */
    @UNBridgeMethod(callName = "setConversationCoreExt")
    public void setConversationCoreExt(@UNBridgeParam("conversationId") String cid,
                                       @UNBridgeParam("ext") Map<String, String> ext,
                                       @UNBridgeParam final UNBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        service.setConversationCoreExt(cid, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Creates a conversation with the listed participants in the given inbox and type, passing
     * idempotentID through and null as the service's fifth argument. The answer carries code,
     * message (the result's extraInfo), logId, ret, and conversationIdentifier when a conversation
     * object came back.
     */
    @UNBridgeMethod(callName = "createConversationWithOtherParticipants")
    public void createConversationWithOtherParticipants(@UNBridgeParam("otherParticipants") JSONArray value,
                                                        @UNBridgeParam("type") int type,
                                                        @UNBridgeParam("inbox") int inbox,
                                                        @UNBridgeParam("idempotentID") String idempotentID,
                                                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "createConversationWithOtherParticipants");
        // The participant array is parsed from its JSON text as longs, and a null parse result is
        // answered with -1003.
        List<Long> otherParticipants = getAsLongList(value.toString());
        if (otherParticipants == null) {
            callbackParamError(bridgeContext, "otherParticipants == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.createConversation(inbox, type, otherParticipants, idempotentID, null, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                // The three-argument getResultMap adds logId only when the result has one.
                Map map = getResultMap(opResult.code, opResult.extraInfo, opResult.logId);
                map.put("ret", convertToMap(opResult));
                if (conversation != null) {
                    map.put("conversationIdentifier", conversation.conversationId);
                }
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Maps mode to the service's boolean: mode 0 passes true, and any other value such as 1 or -1
     * passes false. Success answers code 0; failure forwards the error map.
     */
    @UNBridgeMethod(callName = "deleteWithMode")
    public void deleteWithMode(@UNBridgeParam("conversationId") String cid,
                               @UNBridgeParam("mode") int mode,
                               @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "deleteWithMode, cid:" + cid + ", mode:" + mode);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteConversation(cid, mode == 0, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Clears the messages of one conversation and answers code 0 or the error map; an empty id
     * gets -1003.
     */
    @UNBridgeMethod(callName = "deleteAllMessages")
    public void deleteAllMessages(@UNBridgeParam("conversationId") String cid,
                                  @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "deleteAllMessages, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.clearConversationMsg(cid, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Adds members and answers with addedParticipants, the uids of the returned members, plus a
     * ret map. The participant list and bizExtension are parsed before the id check, and then an
     * empty id or a null participant list is answered with -1003.
     */
    @UNBridgeMethod(callName = "addParticipants")
    public void addParticipants(@UNBridgeParam("conversationId") String cid,
                                @UNBridgeParam("participants") JSONArray participantsJson,
                                @UNBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "addParticipants, cid:" + cid);
        List<Long> participants = getAsLongList(participantsJson.toString());
        // A missing bizExtension becomes an empty map, so the service never receives null for it.
        // Otherwise the object's JSON text is parsed into string-to-string pairs.
        Map bizExtension = bizExtensionJson == null ? new HashMap() : getAsMap(bizExtensionJson.toString());
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.addMembers(cid, participants, bizExtension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                Map map = getResultMap(0, "");
                // Collects only each returned member's uid; for example members with uids 7 and 9
                // give addedParticipants [7, 9].
                List<Long> addedParticipants = new ArrayList<>();
                for (IMMember member : members) {
                    addedParticipants.add(member.uid);
                }
                map.put("addedParticipants", addedParticipants);
                // Success has no ConversationOpResult to convert, so ret is built by hand with
                // status 0 and an empty extraInfo.
                Map ret = new HashMap();
                ret.put("status", 0);
                ret.put("extraInfo", "");
                map.put("ret", ret);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                Map map = getResultMap(failInfo);
                // Failure wraps the error's status, checkCode, checkMsg and extraInfo into a
                // ConversationOpResult, so ret goes through the same convertToMap as the other
                // conversation operations.
                ConversationOpResult ret = new ConversationOpResult(failInfo.status, failInfo.checkCode, failInfo.checkMsg, failInfo.extraInfo);
                map.put("ret", convertToMap(ret));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Mirror of addParticipants for removal, with the same parsing, checks and ret handling, and
     * the returned uids under removedParticipants.
     */
    @UNBridgeMethod(callName = "removeParticipants")
    public void removeParticipants(@UNBridgeParam("conversationId") String cid,
                                   @UNBridgeParam("participants") JSONArray participantsJson,
                                   @UNBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                   @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "removeParticipants, cid:" + cid);
        List<Long> participants = getAsLongList(participantsJson.toString());
        Map bizExtension = bizExtensionJson == null ? new HashMap() : getAsMap(bizExtensionJson.toString());
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.removeMembers(cid, participants, bizExtension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                Map map = getResultMap(0, "");
                List<Long> removedParticipants = new ArrayList<>();
                for (IMMember member : members) {
                    removedParticipants.add(member.uid);
                }
                map.put("removedParticipants", removedParticipants);
                Map ret = new HashMap();
                ret.put("status", 0);
                ret.put("extraInfo", "");
                map.put("ret", ret);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                Map map = getResultMap(failInfo);
                ConversationOpResult ret = new ConversationOpResult(failInfo.status, failInfo.checkCode, failInfo.checkMsg, failInfo.extraInfo);
                map.put("ret", convertToMap(ret));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Asks the service to leave the conversation; the answer comes from handleCallback with ret,
     * and an empty id gets -1003.
     */
    @UNBridgeMethod(callName = "leaveConversation")
    public void leaveConversation(@UNBridgeParam("conversationId") String cid,
                                  @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "leaveConversation, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.leaveConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Calls the service's dissolveConversation and answers with the same shape as
     * leaveConversation.
     */
    @UNBridgeMethod(callName = "dismissConversation")
    public void dismissConversation(@UNBridgeParam("conversationId") String cid,
                                    @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "dismissConversation, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.dissolveConversation(cid, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Sets one member's role. role is passed as a raw int without a range check, and only the
     * conversation id is validated.
     */
    @UNBridgeMethod(callName = "setRoleForParticipant")
    public void setRoleForParticipant(@UNBridgeParam("conversationId") String cid,
                                      @UNBridgeParam("participant") long participant,
                                      @UNBridgeParam("role") int role,
                                      @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setRoleForParticipant, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberRole(cid, participant, role, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Calls setMemberName with the alias for one member. The alias is not checked, so an empty or
     * null alias reaches the service as given.
     */
    @UNBridgeMethod(callName = "setAliasForParticipant")
    public void setAliasForParticipant(@UNBridgeParam("conversationId") String cid,
                                       @UNBridgeParam("participant") long participant,
                                       @UNBridgeParam("alias") String alias,
                                       @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setAliasForParticipant, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberName(cid, participant, alias, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Saves draft text for the conversation, with no validation and no answer.
     */
    @UNBridgeMethod(callName = "setDraft")
    public void setDraft(@UNBridgeParam("conversationId") String cid,
                         @UNBridgeParam("draft") String draft) {
        logI(TAG, "setDraft, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.saveDraft(cid, draft);
    }

    /**
     * Mutes or unmutes a conversation; the answer includes ret, and an empty id gets -1003.
     */
    @UNBridgeMethod(callName = "setMute")
    public void setMute(@UNBridgeParam("conversationId") String cid,
                        @UNBridgeParam("shouldMute") boolean mute,
                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "setMute, cid:" + cid + ", shouldMute:" + mute);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationMute(cid, mute, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult opResult, IMConversation conversation) {
                handleCallback(bridgeContext, opResult, true);
            }
        });
    }

    /**
     * Enters a conversation in the service and attaches a message observer that pushes message and
     * list changes as events. mode and offset are passed through untouched.
     * userWillExitCurrentConversation with the same id is the counterpart call.
     */
    @UNBridgeMethod(callName = "userWillEnterCurrentConversation")
    public void userWillEnterCurrentConversation(@UNBridgeParam("conversationId") String cid,
                                                 @UNBridgeParam("mode") int mode,
                                                 @UNBridgeParam("offset") int offset) {
        logI(TAG, "userWillEnterCurrentConversation, cid:" + cid + ", mode:" + mode + ", offset:" + offset);

        // Both message events are registered here, before enterChatRoom can start reporting
        // changes.
        UNBridge.registerEvent(EVENT_MESSAGE_UPDATE);
        UNBridge.registerEvent(EVENT_MESSAGE_LIST_UPDATE);

        final IIMService module = ComponentsHelper.getComponent(IIMService.class);
        // The service reference is final so the observer can read isReverseMessageOrder again each
        // time a change arrives.
        module.enterChatRoom(cid, mode, offset, new IIMSimpleMessageObserver() {
            @Override
            public void onMessageUpdate(String conversationId, String msgUuid) {
                Map map = new HashMap();
                map.put("conversationId", conversationId);
                map.put("messageId", msgUuid);
                JSONObject json = new JSONObject(map);
                sendEventToUnity(EVENT_MESSAGE_UPDATE, json);
            }

            @Override
            public void onMessageListChange(String conversationId, int reason, List<String> insert, List<String> delete) {
                // The insert order follows the order setting read at callback time. When the
                // service does not use reverse order and reason is not 2, the inserted ids are
                // reversed in place, so [m1, m2, m3] becomes [m3, m2, m1]. With reverse order or
                // reason 2 they are sent as received. This matches the index flip in
                // messageAtIndex.
                if (!module.isReverseMessageOrder()) {
                    if(reason != 2 && insert != null){
                        // 非倒序时，插入的消息id顺序需要反转
                        Collections.reverse(insert);
                    }
                }

                // Payload keys are conversationId, reason, insertMessageIds and deleteMessageIds;
                // the delete list is never reordered.
                Map map = new HashMap();
                map.put("conversationId", conversationId);
                map.put("reason", reason);
                map.put("insertMessageIds", insert);
                map.put("deleteMessageIds", delete);
                sendEventToUnity(EVENT_MESSAGE_LIST_UPDATE, wrapAsJson(map));
            }
        });
    }

    /**
     * Leaves the conversation entered by userWillEnterCurrentConversation; no answer is sent.
     */
    @UNBridgeMethod(callName = "userWillExitCurrentConversation")
    public void userWillExitCurrentConversation(@UNBridgeParam("conversationId") String cid) {
        logI(TAG, "userWillExitCurrentConversation, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.exitChatRoom(cid);
    }

    /**
     * Fetches all members and answers with participants, a list of maps from
     * IMMapUtil.convertMember, or with the error map on failure.
     */
    @UNBridgeMethod(callName = "fetchConversationAllParticipants")
    public void fetchConversationAllParticipants(@UNBridgeParam("conversationId") String cid,
                                                 @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "fetchConversationAllParticipants, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getConversationMembers(cid, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> members) {
                Map map = getResultMap(0, "");
                List<Map> participants = new ArrayList<>();
                for (IMMember member : members) {
                    participants.add(IMMapUtil.convertMember(member));
                }
                map.put("participants", participants);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });

    }

    /**
     * Calls the listener-less markRead and answers code 0 at once, so the answer never reflects a
     * service failure.
     */
    @UNBridgeMethod(callName = "markAllMessagesAsRead")
    public void markAllMessagesAsRead(@UNBridgeParam("conversationId") String cid,
                                      @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "markAllMessagesAsRead, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(cid);
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(0, "")));
    }

    /**
     * Marks messages read up to the given message through the listener form of markRead, so this
     * answer does reflect the service's result. Neither id is checked here.
     */
    @UNBridgeMethod(callName = "markAllMessagesAsReadBeforeMessage")
    public void markAllMessagesAsReadBeforeMessage(@UNBridgeParam("conversationId") String cid,
                                                   @UNBridgeParam("messageId") String msgId,
                                                   @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "markAllMessagesAsReadBeforeMessage, cid:" + cid + ", messageId:" + msgId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(cid, msgId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Synchronous send: validates the id and message JSON, converts the message with an upload
     * listener and returns what service.sendMessage returns. Any problem before sending returns
     * null and is only logged. The outcome of the send itself, including upload failures, arrives
     * later through EVENT_SEND_MESSAGE as {messageId, ret}.
     */
    @UNBridgeMethod(callName = "sendMessage", sync = true)
    public String sendMessage(@UNBridgeParam("conversationId") String cid,
                              @UNBridgeParam("message") JSONObject messageJson) {
        logI(TAG, "sendMessage, cid:" + cid);
        // Registered before the checks, so it is in place whichever path follows.
        UNBridge.registerEvent(EVENT_SEND_MESSAGE);
        if (TextUtils.isEmpty(cid)) {
            logE(TAG, "sendMessage failed, code=2, empty conversationId");
            return null;
        }
        if (messageJson == null) {
            logE(TAG, "sendMessage failed, code=2, messageJson is null");
            return null;
        }
        // The JSON is turned into GMIMSendMessage through its string form, and a null result is
        // treated as invalid input.
        GMIMSendMessage message = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (message == null) {
            logE(TAG, "sendMessage failed, code=2, GMIMSendMessage is null");
            return null;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            logE(TAG, "sendMessage failed, cannot find IIMService");
            return null;
        }
        MsgSendData data = convertToMsgSendData(message, new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {

            }

            @Override
            public void onUploadSuccess(String s, boolean b) {

            }

            @Override
            public void onUploadFail(String s, boolean b) {
                // Upload failures are reported with status 2 and failures to obtain an upload URL
                // with status 4; the other upload callbacks are left empty.
                onFailed(s, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {

            }

            @Override
            public void onGetUrlFail(String s, boolean b) {
                onFailed(s, 4, "get upload url fail");
            }

            private void onFailed(String msgId, int status, String errorMsg){
                Map map = new HashMap();
                map.put("messageId", msgId);
                // ret is built with 999 as its first argument, then the message id, the status
                // above and the error text. The payload {messageId, ret} has the same shape as the
                // final send result.
                Map ret = IMMapUtil.convertMsgOpRet(999, msgId, status, errorMsg);
                map.put("ret", ret);
                JSONObject json = wrapAsJson(map);
                sendEventToUnity(EVENT_SEND_MESSAGE, json);
            }
        });
        // The send result always carries ret, but carries messageId only when the service supplied
        // a message.
        return service.sendMessage(cid, data, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult msgOpRet, IMMessage message) {
                Map map = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                Map ret = convertToMap(msgOpRet);
                map.put("ret", ret);
                sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(map));
            }
        });
    }

    /**
     * Asynchronous send to a conversation addressed by inbox, id and type. The bridge callback
     * hands back only the messageId, or code and message on the error paths before sending. The
     * send outcome still goes out as EVENT_SEND_MESSAGE, so a caller needs both the callback and
     * the event.
     */
    @UNBridgeMethod(callName = "sendMessageAsync")
    public void sendMessageAsync(@UNBridgeParam("inbox") int inbox,
                                 @UNBridgeParam("conversationId") String cid,
                                 @UNBridgeParam("conversationType") int type,
                                 @UNBridgeParam("message") JSONObject messageJson,
                                 @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "sendMessageAsync, cid:" + cid + ", cType:" + type);
        UNBridge.registerEvent(EVENT_SEND_MESSAGE);
        if (TextUtils.isEmpty(cid)) {
            // Input errors here use code 2 rather than the -1003 of callbackParamError.
            callbackResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (messageJson == null) {
            callbackResult(bridgeContext, 2, "messageJson is null");
            return;
        }
        GMIMSendMessage message = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (message == null) {
            callbackResult(bridgeContext, 2, "GMIMSendMessage is null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        MsgSendData data = convertToMsgSendData(message, new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {

            }

            @Override
            public void onUploadSuccess(String s, boolean b) {

            }

            @Override
            public void onUploadFail(String s, boolean b) {
                onFailed(s, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {

            }

            @Override
            public void onGetUrlFail(String s, boolean b) {
                onFailed(s, 4, "get upload url fail");
            }

            // On an upload failure the callback receives just the messageId, and the event carries
            // the failure ret built with 999 and the status.
            private void onFailed(String msgId, int status, String errorMsg){
                Map map = new HashMap();
                map.put("messageId", msgId);
                callbackToUnity(bridgeContext, wrapAsJson(map));

                map = new HashMap();
                map.put("messageId", msgId);
                Map ret = IMMapUtil.convertMsgOpRet(999, msgId, status, errorMsg);
                map.put("ret", ret);
                JSONObject json = wrapAsJson(map);
                sendEventToUnity(EVENT_SEND_MESSAGE, json);
            }
        });

        service.sendMessage(inbox, cid, type, data, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult msgOpRet, IMMessage message) {
                Map map = new HashMap();
                // The callback fires only when a message came back. If message is null, only the
                // event is sent, carrying ret without messageId.
                if (message != null) {
                    map.put("messageId", message.uuid);
                    // callback
                    Map callbackMap = new HashMap();
                    callbackMap.put("messageId", message.uuid);
                    callbackToUnity(bridgeContext, wrapAsJson(callbackMap));
                }
                Map ret = convertToMap(msgOpRet);
                map.put("ret", ret);
                sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(map));
            }
        });

    }

    /**
     * Resends an existing message. Unlike sendMessage, the result comes back through the callback
     * as {messageId, ret} and no event is sent. Empty ids are answered with code 2.
     */
    @UNBridgeMethod(callName = "resendMessage")
    public void resendMessage(@UNBridgeParam("conversationId") String cid,
                              @UNBridgeParam("messageId") String messageId,
                              @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "resendMessage, cid:" + cid + ", messageId:" + messageId);
        if (TextUtils.isEmpty(cid)) {
            callbackResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            callbackResult(bridgeContext, 2, "empty messageId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.resendMessage(cid, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult msgOpRet, IMMessage message) {
                Map map = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                Map ret = convertToMap(msgOpRet);
                map.put("ret", ret);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * messageId is typed Object, and only a String value triggers the loaded-message lookup. When
     * that finds nothing, the conversation's last message is used if its uuid equals messageId: a
     * last message with uuid "u1" matches "u1" but never a number. Returns the converted message
     * as JSON, or null.
     */
    @UNBridgeMethod(callName = "getMessageWithID", sync = true)
    public String getMessageWithID(@UNBridgeParam("conversationId") String cid,
                                   @UNBridgeParam("messageId") Object messageId) {
        logI(TAG, "getMessageWithID, cid:" + cid + ", messageId:" + messageId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = null;
        if (messageId instanceof String) {
            // A non-String id, for example a number, skips this lookup and leaves message null.
            message = service.getLoadMessage(cid, (String) messageId);
        }
        if (message == null) {
            IMConversation conversation = service.getConversation(cid);
            if (conversation != null && conversation.lastMessage != null) {
                if (conversation.lastMessage.uuid.equals(messageId)) {
                    message = conversation.lastMessage;
                }
            }
        }
        return message == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(message));
    }

    /**
     * Deletes one message: empty ids get -1003, and the answer is code 0 or the error map.
     */
    @UNBridgeMethod(callName = "deleteMessageID")
    public void deleteMessageID(@UNBridgeParam("conversationId") String cid,
                                @UNBridgeParam("messageId") String messageId,
                                @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "deleteMessageID, cid:" + cid + ", messageId:" + messageId);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteMessage(cid, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Message count from the service, the upper bound for messageAtIndex indices.
     */
    @UNBridgeMethod(callName = "numberOfMessages", sync = true)
    public int numberOfMessages(@UNBridgeParam("conversationId") String cid) {
        logI(TAG, "numberOfMessages, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        int count = service.getMessageCount(cid);
        return count;
    }

    /**
     * Translates the caller's index when the service does not keep reverse order: with 10
     * messages, index 0 becomes 9 and index 9 becomes 0. With reverse order the index is used as
     * given. Returns null when no message exists at the resulting position.
     */
    @UNBridgeMethod(callName = "messageAtIndex", sync = true)
    public String messageAtIndex(@UNBridgeParam("conversationId") String cid,
                                 @UNBridgeParam("index") int index) {
        logI(TAG, "messageAtIndex, cid:" + cid + ", index:" + index);

        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (!service.isReverseMessageOrder()) {
            index = service.getMessageCount(cid) - index - 1;
        }
        IMMessage message = service.getMessageByPosition(cid, index);
        return message == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(message));
    }

    /**
     * Needs a known conversation: if getConversation returns null the answer is -1001 and nothing
     * is loaded. Otherwise it answers code 0 or the error map once the service reports back.
     */
    @UNBridgeMethod(callName = "loadOlderMessages")
    public void loadOlderMessages(@UNBridgeParam("conversationId") String cid,
                                  @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "loadOlderMessages, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(cid);
        if (conversation == null) {
            callbackResult(bridgeContext, -1001, "conversation not found");
            return;
        }
        service.loadOldMessages(cid, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Same flow as loadOlderMessages for newer messages, including the -1001 answer for an unknown
     * conversation.
     */
    @UNBridgeMethod(callName = "loadNewerMessages")
    public void loadNewerMessages(@UNBridgeParam("conversationId") String cid,
                                  @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "loadNewerMessages, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(cid);
        if (conversation == null) {
            callbackResult(bridgeContext, -1001, "conversation not found");
            return;
        }
        service.loadNewMessages(cid, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Builds a text message and returns it as JSON, in the form sendMessage and sendMessageAsync
     * accept as their message argument.
     */
    @UNBridgeMethod(callName = "constructTextMessage", sync = true)
    public String constructTextMessage(@UNBridgeParam("text") String text) {
        logI(TAG, "constructTextMessage");

        GMIMSendMessage sendMessage = GMIMSendMessage.constructTextMessage(text);
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Builds an image message from a local file. The sizes, MIME type and format are passed
     * through as given.
     */
    @UNBridgeMethod(callName = "constructImageMessage", sync = true)
    public String constructImageMessage(@UNBridgeParam("imagePath") String imagePath,
                                        @UNBridgeParam("imageWidth") int imageWidth,
                                        @UNBridgeParam("imageHeight") int imageHeight,
                                        @UNBridgeParam("mime") String mime,
                                        @UNBridgeParam("format") String format,
                                        @UNBridgeParam("thumbWidth") int thumbWidth,
                                        @UNBridgeParam("thumbHeight") int thumbHeight,
                                        @UNBridgeParam("previewWidth") int previewWidth,
                                        @UNBridgeParam("previewHeight") int previewHeight) {
        logI(TAG, "constructImageMessage");

        GMIMSendMessage sendMessage = GMIMSendMessage.constructImageMessage(imagePath, imageWidth, imageHeight, mime, format, thumbWidth, thumbHeight, previewWidth, previewHeight);
        // Skipped when the builder returns null or no image info, in which case that result's JSON
        // is returned as it is.
        if (sendMessage != null && sendMessage.oImageInfo != null) {
            // 原图、预览图、缩略图都使用本地图片路径
            sendMessage.oImageInfo.originImageURL = imagePath;
            sendMessage.oImageInfo.previewImageURL = imagePath;
            sendMessage.oImageInfo.thumbImageURL = imagePath;
        }
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Builds a voice message that refers to the given voice id and returns it as JSON.
     */
    @UNBridgeMethod(callName = "constructVoiceMessage", sync = true)
    public String constructVoiceMessage(@UNBridgeParam("voiceId") String voiceId) {
        logI(TAG, "constructVoiceMessage");

        GMIMSendMessage sendMessage = GMIMSendMessage.constructVoiceMessage(voiceId);
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Returns the text of a loaded message, or an empty string when the message is not loaded, so
     * absence and empty text look the same.
     */
    @UNBridgeMethod(callName = "getTextContent", sync = true)
    public String getTextContent(@UNBridgeParam("conversationId") String conversationId,
                                 @UNBridgeParam("messageId") String messageId) {
        logI(TAG, "getTextContent");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getTextFromContent();
        }
        return "";
    }

    /**
     * Looks in the loaded messages first, and a loaded message without image data gives null. Only
     * when getLoadMessage finds nothing does it fall back to the cache that
     * loadNewBroadCastMessage fills, keyed by message uuid. Returns GMIMImage JSON or null.
     */
    @UNBridgeMethod(callName = "getImage", sync = true)
    public String getImage(@UNBridgeParam("conversationId") String conversationId,
                           @UNBridgeParam("messageId") String messageId) {
        logI(TAG, "getImage");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        GMIMImage image = null;
        if (message != null) {
            // A loaded message with no image content yields null here without consulting the
            // broadcast cache.
            MsgImgData imgData = message.getImgDataFromContent();
            if (imgData != null) {
                image = convert(imgData);
            }
        } else {
            image = BroadCastManager.getImage(messageId);
        }
        return image == null ? null : IMMapUtil.toJson(image);
    }

    /**
     * Voice id of a loaded message, or an empty string when it is not loaded.
     */
    @UNBridgeMethod(callName = "getVoiceId", sync = true)
    public String getVoiceId(@UNBridgeParam("conversationId") String conversationId,
                             @UNBridgeParam("messageId") String messageId) {
        logI(TAG, "getVoiceId");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getVoiceIdFromContent();
        }
        return "";
    }

    /**
     * Adds bSkipRealSend=true to the given message JSON and returns its text; this changes the
     * passed object itself. A null input returns an empty string. If the put fails, the error is
     * logged and the unchanged text is returned.
     */
    @UNBridgeMethod(callName = "skipRealSendAndMarkAsSent", sync = true)
    public String skipRealSendAndMarkAsSent(@UNBridgeParam("sendMessage") JSONObject sendMessageJson) {
        logI(TAG, "skipRealSendAndMarkAsSent");
        if (sendMessageJson == null) {
            return "";
        }
        put(sendMessageJson, "bSkipRealSend", true);
        return sendMessageJson.toString();
    }

    /**
     * Recalls one message: empty ids get -1003, and the answer is code 0 or the error map.
     */
    @UNBridgeMethod(callName = "recallMessage")
    public void recallMessage(@UNBridgeParam("conversationId") String cid,
                              @UNBridgeParam("messageId") String messageId,
                              @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "recallMessage, cid:" + cid + ", messageId:" + messageId);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }
        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.recallMessage(cid, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /*************************************** 广播 **************************************/

    @UNBridgeMethod(callName = "broadCastSendMessage")
    public void broadCastSendMessage(@UNBridgeParam("message") JSONObject messageJson,
                                     @UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("conversationId") String cid,
                                     @UNBridgeParam final UNBridgeContext bridgeContext) {
        // Broadcast send. The conversation id is converted with getLong before the call, so "1024"
        // gives 1024 while "abc" gives 0. Unlike sendMessageAsync, every result here goes through
        // the bridge callback and no event is sent: input errors, upload failures and the final
        // {messageId, ret}.
        logI(TAG, "broadCastSendMessage, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackResult(bridgeContext, 2, "empty conversationId");
            return;
        }
        if (messageJson == null) {
            callbackResult(bridgeContext, 2, "messageJson is null");
            return;
        }
        GMIMSendMessage message = IMMapUtil.fromJson(messageJson.toString(), GMIMSendMessage.class);
        if (message == null) {
            callbackResult(bridgeContext, 2, "GMIMSendMessage is null");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }
        // Upload failures use the same statuses as the other send paths: 2 for the upload and 4
        // for the upload URL.
        MsgSendData data = convertToMsgSendData(message, new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {
            }

            @Override
            public void onUploadSuccess(String s, boolean b) {

            }

            @Override
            public void onUploadFail(String s, boolean b) {
                onFailed(s, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {

            }

            @Override
            public void onGetUrlFail(String s, boolean b) {
                onFailed(s, 4, "get upload url fail");
            }

            private void onFailed(String msgId, int status, String errorMsg) {
                Map map = new HashMap();
                map.put("messageId", msgId);
                Map ret = IMMapUtil.convertMsgOpRet(999, msgId, status, errorMsg);
                map.put("ret", ret);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });

        // The inbox is passed as an int, and the conversation id as the long from getLong.
        service.broadcastSendMessage(inbox, getLong(cid), data, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult ret, IMMessage message) {
                Map map = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                Map msgRet = convertToMap(ret);
                map.put("ret", msgRet);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Requests broadcast messages with cursor and limit passed as given, and answers with
     * nextCursor and messagesArray. The conversation id is converted with getLong, as in
     * broadCastSendMessage, and an empty id gets -1003.
     */
    @UNBridgeMethod(callName = "loadNewBroadCastMessage")
    public void loadNewBroadCastMessage(@UNBridgeParam("conversationId") String cid,
                                        @UNBridgeParam("inbox") int inbox,
                                        @UNBridgeParam("cursor") long cursor,
                                        @UNBridgeParam("limit") long limit,
                                        @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "loadNewBroadCastMessage, cid:" + cid);
        if (TextUtils.isEmpty(cid)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.broadcastRecvNewMessage(inbox, getLong(cid), cursor, limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData data) {
                // A successful call that delivers no data is answered with -9999.
                if (data == null) {
                    callbackResult(bridgeContext, -9999, "result is null");
                    return;
                }
                Map map = getResultMap(0, "");
                // nextCursor is returned for use as the cursor of a following call.
                map.put("nextCursor", data.nextCursor);

                List<Map> messagesArray;
                // When messageList is null the messagesArray key is left out entirely rather than
                // sent as an empty list. Null entries inside the list are skipped.
                if (data.messageList != null) {
                    messagesArray = new ArrayList<>();
                    for (IMMessage msg : data.messageList) {
                        if (msg == null) {
                            continue;
                        }

                        // Each image message is also stored in BroadCastManager under its uuid, so
                        // getImage can find it when getLoadMessage has nothing for that id.
                        MsgImgData imgData = msg.getImgDataFromContent();
                        if (imgData != null) {
                            GMIMImage image = convert(imgData);
                            BroadCastManager.put(msg.uuid, image);
                        }
                        messagesArray.add(IMMapUtil.convertMessage(msg));
                    }
                    map.put("messagesArray", messagesArray);
                }

                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /**
     * Reads a list of GMIMBroadCastRet from the array's JSON text, converts it for the service and
     * answers with infosArray, one map per non-null count entry. infosArray is absent when the
     * service returns a null list, and a null parse result gets -1003.
     */
    @UNBridgeMethod(callName = "broadCastUserCounter")
    public void broadCastUserCounter(@UNBridgeParam("conversationsArray") JSONArray jsonArray,
                                     @UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "broadCastUserCounter");
        // The anonymous TypeToken subclass keeps the generic element type, which a plain
        // List.class cannot carry to the JSON parser.
        Type listType = new TypeToken<List<GMIMBroadCastRet>>(){}.getType();
        List<GMIMBroadCastRet> conversationsArray =
                IMMapUtil.fromJson(jsonArray.toString(), listType);
        if (conversationsArray == null) {
            callbackParamError(bridgeContext, "null conversationsArray");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getUserCount(inbox, IMMapUtil.convert(conversationsArray), new IMRequestListener<List<IMConversationUserCount>>() {
            @Override
            public void onSuccess(List<IMConversationUserCount> list) {
                Map map = getResultMap(0, "");
                if (list != null) {
                    List<Map> infosArray = new ArrayList<>();
                    for (IMConversationUserCount user : list) {
                        if (user == null) {
                            continue;
                        }
                        infosArray.add(IMMapUtil.convertBroadCastRet(user));
                    }
                    map.put("infosArray", infosArray);
                }
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo failInfo) {
                callbackResult(bridgeContext, failInfo);
            }
        });
    }

    /*---------------------富文本用户扩展信息相关---------------------*/
    @UNBridgeMethod(callName = "fetchUserInfoInInbox")
    public void fetchUserInfoInInbox(@UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("userID") long userId,
                                     @UNBridgeParam final UNBridgeContext bridgeContext) {
        // Fetches one user's profile in an inbox and answers with profile from
        // IMMapUtil.convertUserProfile, or with the error map.
        logI(TAG, "fetchUserInfoInInbox");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.fetchUserInfoInInbox(inbox, userId, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo detailUserInfo) {
                Map map = getResultMap(0, "");
                map.put("profile", IMMapUtil.convertUserProfile(detailUserInfo));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callbackResult(bridgeContext, errorInfo);
            }
        });
    }

    /**
     * Adds users to or removes them from a block list according to toBlockList, passing blockType,
     * conversation id, short id and type unchanged. The answer lists the users the service reports
     * as modified under modifiedUsers.
     */
    @UNBridgeMethod(callName = "modifyUsersBlockList")
    public void modifyUsersBlockList(@UNBridgeParam("inbox") int inbox,
                                     @UNBridgeParam("arrUserID") JSONArray arrUserIdJson,
                                     @UNBridgeParam("toBlockList") boolean toBlockList,
                                     @UNBridgeParam("blockType") boolean blockType,
                                     @UNBridgeParam("conversationId") String convId,
                                     @UNBridgeParam("shortId") long shortId,
                                     @UNBridgeParam("conversationType") int convType,
                                     @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "modifyUsersBlockList");
        // A null parse result for the user id array is answered with -1003 before the service is
        // used.
        List<Long> arrUserID = getAsLongList(arrUserIdJson.toString());
        if (arrUserID == null) {
            callbackParamError(bridgeContext, "null arrUserID");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);

        IMRequestListener<List<Long>> listener = new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> modifiedUsers) {
                Map map = getResultMap(0, "");
                map.put("modifiedUsers", modifiedUsers);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callbackResult(bridgeContext, errorInfo);
            }
        };
        service.modifyUsersBlockList(inbox, arrUserID, toBlockList, blockType, convId, shortId, convType, listener);
    }

    /**
     * Answers isInBlockList with the service's Boolean for one user in the given inbox and
     * conversation.
     */
    @UNBridgeMethod(callName = "fetchUserBlockStatusInInbox")
    public void fetchUserBlockStatusInInbox(@UNBridgeParam("inbox") int inbox,
                                            @UNBridgeParam("userID") long userId,
                                            @UNBridgeParam("blockType") boolean blockType,
                                            @UNBridgeParam("conversationId") String convId,
                                            @UNBridgeParam("shortId") long shortId,
                                            @UNBridgeParam("conversationType") int convType,
                                            @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "fetchUserBlockStatusInInbox");
        IIMService service = ServiceManager.get().getService(IIMService.class);

        IMRequestListener<Boolean> listener = new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean inList) {
                Map map = getResultMap(0, "");
                map.put("isInBlockList", inList);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callbackResult(bridgeContext, errorInfo);
            }
        };
        service.fetchUserBlockStatusInInbox(inbox, userId, blockType, convId, shortId, convType, listener);
    }

    /**
     * Requests a block list page with cursor and limit. The answer holds nextCursor, hasMore and,
     * when userList is not null, blockListUsers. A null info object gets -9999.
     */
    @UNBridgeMethod(callName = "fetchBlockListUsersInInbox")
    public void fetchBlockListUsersInInbox(@UNBridgeParam("inbox") int inbox,
                                           @UNBridgeParam("cursor") long cursor,
                                           @UNBridgeParam("limit") int limit,
                                           @UNBridgeParam("blockType") boolean blockType,
                                           @UNBridgeParam("conversationId") String convId,
                                           @UNBridgeParam("shortId") long shortId,
                                           @UNBridgeParam("conversationType") int convType,
                                           @UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "fetchBlockListUsersInInbox");
        IIMService service = ServiceManager.get().getService(IIMService.class);

        IMRequestListener<IMBlockListInfo> listener = new IMRequestListener<IMBlockListInfo>() {
            @Override
            public void onSuccess(IMBlockListInfo info) {
                if (info == null) {
                    callbackResult(bridgeContext, -9999, "result is null");
                    return;
                }
                Map map = getResultMap(0, "");
                map.put("nextCursor", info.nextCursor);
                map.put("hasMore", info.hasMore);

                if (info.userList != null) {
                    List<HashMap> blockListUsers = new ArrayList<>();
                    for (IMBlockUserInfo message : info.userList) {
                        if (message == null) {
                            continue;
                        }
                        // Each entry is reduced to two keys; for example user 42 becomes
                        // {createAt: its createTime, userID: 42}. Null entries are skipped.
                        HashMap user = new HashMap();
                        user.put("createAt", message.createTime);
                        user.put("userID", message.userId);
                        blockListUsers.add(user);
                    }
                    map.put("blockListUsers", blockListUsers);
                }
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(IMErrorInfo errorInfo) {
                callbackResult(bridgeContext, errorInfo);
            }
        };
        service.fetchBlockListUsersInInbox(inbox, cursor, limit, blockType, convId, shortId, convType, listener);
    }

    /**
     * Reads hasMore from the conversation. Returns false when the conversation is unknown, the
     * same case in which loadOlderMessages answers -1001.
     */
    @UNBridgeMethod(callName = "hasOlderMessages", sync = true)
    public boolean hasOlderMessages(@UNBridgeParam("conversationId") String cid) {
        logI(TAG, "hasOlderMessages, cid:" + cid);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(cid);
        if (conversation != null) {
            return conversation.hasMore;
        }
        return false;
    }

    /**
     * Returns the uid as decimal text, so 123456 becomes "123456"; a missing service gives "0".
     */
    @UNBridgeMethod(callName = "getCurrentUserId", sync = true)
    public String getCurrentUserId() {
        IIMService service = ServiceManager.get().getService(IIMService.class);
        long userId = service == null
                ? 0 : service.getCurrentUid();
        logI(TAG, "getCurrentUserId, userId:" + userId);
        return String.valueOf(userId);
    }

    /**
     * Requests read access to external storage on the current Activity, then opens the image
     * picker. The answer always has code 0. chooseImageInfo holds imagePath, format, mime,
     * imageWidth and imageHeight for the first picked path, and is null when permission is denied
     * or nothing was picked.
     */
    @UNBridgeMethod(callName = "chooseImage")
    public void chooseImage(@UNBridgeParam final UNBridgeContext bridgeContext) {
        logI(TAG, "chooseImage");
        PermissionUtil.checkAndRequest(mApplication.getCurrentActivity(),
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, (Boolean granted, String permission) -> {
                    logI(TAG, "chooseImage, permission granted:" + granted);
                    if (granted) {
                        // The current Activity is read again here instead of reusing the one the
                        // permission check started on.
                        ImagePicker.Companion.start(mApplication.getCurrentActivity(), 1, new ImagePickerCallback() {
                            @Override
                            public void onResult(@NotNull List<String> paths) {
                                if (mLogOpen) {
                                    logI(TAG, "chooseImage onResult, paths:" + IMMapUtil.toJson(paths));
                                }
                                Map map = getResultMap(0, "");
                                HashMap chooseImageInfo = null;

                                // An empty path list leaves chooseImageInfo null.
                                if (paths.size() > 0) {
                                    String imagePath = paths.get(0);
                                    // 图片格式
                                    String format = MimeTypeMap.getFileExtensionFromUrl(imagePath);
                                    // getFileExtensionFromUrl gives the extension without the dot,
                                    // so "/sdcard/a.png" gives "png". When it yields nothing, jpg
                                    // is assumed.
                                    if (TextUtils.isEmpty(format)) {
                                        format = "jpg";
                                    }
                                    //get mime
                                    String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
                                    // An extension MimeTypeMap does not know gives no MIME type
                                    // and falls back to image/jpeg, while "png" maps to image/png.
                                    if (TextUtils.isEmpty(mime)) {
                                        mime = "image/jpeg";
                                    }
                                    //图片尺寸
                                    int width = 0, height = 0;
                                    int[] size = FileUtils.getImageSize(imagePath);
                                    // Width and height are used only when getImageSize returns
                                    // exactly two values; otherwise both stay 0.
                                    if (size != null && size.length == 2) {
                                        width = size[0];
                                        height = size[1];
                                    }

                                    chooseImageInfo = new HashMap<>();
                                    chooseImageInfo.put("imagePath", imagePath);
                                    chooseImageInfo.put("format", format);
                                    chooseImageInfo.put("mime", mime);
                                    chooseImageInfo.put("imageWidth", width);
                                    chooseImageInfo.put("imageHeight", height);
                                }

                                if (mLogOpen) {
                                    logI(TAG, "chooseImage onResult, chooseImageInfo:" + IMMapUtil.toJson(chooseImageInfo));
                                }
                                map.put("chooseImageInfo", chooseImageInfo);
                                callbackToUnity(bridgeContext, wrapAsJson(map));
                            }
                        });
                    } else {
                        // A denied permission is still answered with code 0; only the null
                        // chooseImageInfo shows that no image is available.
                        Map map = getResultMap(0, "");
                        map.put("chooseImageInfo", null);
                        callbackToUnity(bridgeContext, wrapAsJson(map));
                    }
                    // The lambda's declared result is Kotlin's Unit, so it returns Unit.INSTANCE.
                    return Unit.INSTANCE;
                });
    }

    /*-----------------------------------------事件回调------------------------------------------------*/

    private void sendEventToUnity(String event, JSONObject json) {
        // All pushed events pass through here and are logged when logging is on. Each event name
        // is registered earlier by the method that starts its flow.
        logI(TAG, "sendEventToUnity, event:" + event);
        UNBridge.sendEvent(event, json);
    }

    /**
     * Drops the result when no bridge context was supplied, so a call made without a callback does
     * not throw here.
     */
    private void callbackToUnity(UNBridgeContext context, JSONObject json) {
        if (context != null) {
            context.callBackResult(json);
        }
    }

    /**
     * A single instance, so logoutIM can remove exactly what loginIM added. On token invalidation
     * it pushes EVENT_TOKEN_EXPIRED with an empty object, and refreshIMToken can then supply a new
     * token.
     */
    private TokenListener mTokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            logI(TAG, "onTokenInvalid");
            sendEventToUnity(EVENT_TOKEN_EXPIRED, new JSONObject());
        }
    };

    /**
     * A single instance shared by loginIM and logoutIM; each override calls the base
     * implementation first and then forwards the event.
     */
    private SdkListener mSdkListener = new SdkListener() {
        @Override
        public void onInboxInitMessageEnd(int inbox) {
            super.onInboxInitMessageEnd(inbox);
            logI(TAG, "onInboxInitMessageEnd:" + inbox);
            HashMap result = new HashMap();
            result.put("inbox", inbox);
            // Payload is {inbox: n}, for example {inbox: 0}.
            sendEventToUnity(ImModule.EVENT_INBOXINIT_MESSAGE_END, new JSONObject(result));
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            logI(TAG, "onInboxInitMessage");
            sendEventToUnity(ImModule.EVENT_INIT_MESSAGE_END, new JSONObject());
        }
    };

    /*-----------------------------------------工具方法------------------------------------------------*/

    private static HashMap getResultMap(int code, String message) {
        // Base shape of an answer: code and message, with no logId key.
        return getResultMap(code, message, null);
    }

    /**
     * Builds {code, message} and adds logId only when it is non-null, so (0, "", null) gives
     * {code: 0, message: ""}.
     */
    private static HashMap getResultMap(int code, String message, String logId) {
        HashMap hashMap = new HashMap();
        hashMap.put("code", code);
        hashMap.put("message", message);
        if (logId != null) {
            hashMap.put("logId", logId);
        }
        return hashMap;
    }

    /**
     * Turns a service error into an answer map: code, extraInfo as message and logId, plus status,
     * checkCode and checkMsg only when they are nonzero or non-null. A null error gives an empty
     * map that lacks even code. Example: code 5, status 0 and checkCode 3 give {code: 5, message:
     * extraInfo, checkCode: 3}, without status.
     */
    private static HashMap getResultMap(IMErrorInfo errorInfo) {
        if (errorInfo == null) {
            return new HashMap();
        }
        HashMap map = getResultMap(errorInfo.code, errorInfo.extraInfo, errorInfo.logId);
        if (errorInfo.status != 0) {
            map.put("status", errorInfo.status);
        }
        if (errorInfo.checkCode != 0L) {
            map.put("checkCode", errorInfo.checkCode);
        }
        if (errorInfo.checkMsg != null) {
            map.put("checkMsg", errorInfo.checkMsg);
        }
        return map;
    }

    /**
     * Puts into a map and logs instead of throwing when the map rejects the entry; the return
     * value is always 0.
     */
    private static int put(Map map, String key, Object val) {
        try {
            map.put(key, val);
        } catch (Exception e) {
            logE(TAG, "map put failed, " + e);
        }
        return 0;
    }

    /**
     * Puts into a JSONObject and reports success as a boolean. Failures, such as JSONObject.put
     * rejecting a null key or a non-finite number, are logged and give false.
     */
    private static boolean put(JSONObject json, String key, Object val) {
        try {
            json.put(key, val);
            return true;
        } catch (Exception e) {
            logE(TAG, "jsonObject put failed, " + e);
        }
        return false;
    }

    /**
     * A null map becomes an empty JSON object instead of an exception.
     */
    private static JSONObject wrapAsJson(Map map) {
        if (map == null) {
            return new JSONObject();
        }
        return new JSONObject(map);
    }

    /**
     * Serializes the map through IMMapUtil.toJson and parses the text back into a JSONObject,
     * falling back to an empty object when that throws.
     */
    private JSONObject serializeToJson(Map map) {
        try {
            return new JSONObject(IMMapUtil.toJson(map));
        } catch (Exception e) {
            logE(TAG, "serializeToJson, " + e);
        }
        return new JSONObject();
    }

    @Nullable
    private List<Long> getAsLongList(String s) {
        // Parses JSON text into a list of longs, using a TypeToken to keep the element type;
        // callers treat a null result as invalid input.
        return IMMapUtil.fromJson(s, new TypeToken<List<Long>>() {
        }.getType());
    }

    private Map<String, String> getAsMap(String s) {
        // Parses JSON text into string-to-string pairs; addParticipants and removeParticipants use
        // it for bizExtension.
        return IMMapUtil.fromJson(s, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /**
     * -1003 is this class's code for rejected arguments.
     */
    private void callbackParamError(UNBridgeContext bridgeContext, String errMsg) {
        callbackResult(bridgeContext, -1003, errMsg);
    }

    /**
     * Answer with just code and message, without logId.
     */
    private void callbackResult(UNBridgeContext bridgeContext, int code, String message) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(code, message)));
    }

    /**
     * Forwards a service error in the shape built by getResultMap(IMErrorInfo).
     */
    private void callbackResult(UNBridgeContext bridgeContext, IMErrorInfo errorInfo) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(errorInfo)));
    }

    /**
     * Variant that also carries logId when it is non-null.
     */
    private void callbackResult(UNBridgeContext bridgeContext, int code, String message, String logId) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(code, message, logId)));
    }

    /**
     * -9999 with a fixed message when IIMService cannot be found.
     */
    private void callbackServiceNotFound(UNBridgeContext bridgeContext) {
        callbackResult(bridgeContext, -9999, "cannot find IIMService");
    }

    /**
     * Shared answer for ConversationOpListener results. It returns without answering when there is
     * no context, sends -9999 for a null result, and otherwise sends code, extraInfo as message
     * and logId. ret from convertConversationOpRet is added when withRet is true, which is every
     * caller except updateCurrentIfNeeded.
     */
    private void handleCallback(UNBridgeContext bridgeContext, ConversationOpResult opResult, boolean withRet) {
        if (bridgeContext == null) {
            return;
        }
        if (opResult == null) {
            callbackResult(bridgeContext, -9999, "ConversationOpResult is null");
            return;
        }
        Map map = getResultMap(opResult.code, opResult.extraInfo, opResult.logId);
        if (withRet) {
            map.put("ret", IMMapUtil.convertConversationOpRet(opResult));
        }
        callbackToUnity(bridgeContext, wrapAsJson(map));
    }

    /*-----------------------------------------ConvertUtils------------------------------------------------*/

    private static Map convertToMap(ConversationOpResult opResult) {
        // Thin wrappers, so conversation and message results are each converted by IMMapUtil in
        // one place.
        return IMMapUtil.convertConversationOpRet(opResult);
    }

    private static Map convertToMap(MsgOpResult msgOpRet) {
        return IMMapUtil.convertMsgOpRet(msgOpRet);
    }

    /**
     * Converts the image data, then overrides originImageURL: a local path wins when present,
     * otherwise the remote originUrl is used. localPath "/x.jpg" beats any originUrl, while an
     * empty localPath gives originUrl.
     */
    private GMIMImage convert(MsgImgData imgData) {
        GMIMImage image = IMMapUtil.convert(imgData);
        image.originImageURL = TextUtils.isEmpty(imgData.localPath) ? imgData.originUrl : imgData.localPath;
        return image;
    }

    /**
     * Converts the bridge message into the service's send data with the upload listener attached.
     */
    private MsgSendData convertToMsgSendData(GMIMSendMessage message, MediaMsgUploadListener listener) {
        return IMMapUtil.convert(message, listener);
    }

    /**
     * Parses decimal text into a long and returns 0 for empty text or anything Long.parseLong
     * rejects. "42" gives 42, while "4x", "" and digits beyond the long range all give 0.
     */
    private long getLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            return Long.parseLong(str);
        } catch (Exception ex) {

        }
        return 0;
    }

    /*-------------------------------------------LogUtils----------------------------------------------*/

    private void logI(String tag, String msg) {
        // Info logs are printed only while mLogOpen is true.
        if (mLogOpen) {
            SdkLog.i(tag, msg);
        }
    }

    /**
     * Errors are always logged, whatever mLogOpen says.
     */
    private static void logE(String tag, String msg) {
        SdkLog.e(tag, msg);
    }

}
