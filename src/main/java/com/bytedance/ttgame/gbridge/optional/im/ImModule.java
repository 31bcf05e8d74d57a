/*
 * Exposes an IM service to a bridge caller over one named tunnel: each method marked
 * @GBridgeMethod is callable under its callName, looks up IIMService, checks its arguments,
 * forwards the call and turns the service's models into JSON through IMMapUtil. Methods marked
 * sync return their value directly; the others answer once through the GBridgeContext with a map
 * holding "code" and "message", and ongoing notices such as login, token expiry, conversation and
 * message-list changes, sends and broadcasts go out as named events through GBridgeManager. The
 * methods that install the listeners producing an event register that event name on the tunnel
 * first. Two maps keep at most one conversation observer per data source id and one broadcast
 * receiver per conversation id, so that register and unregister calls pair up; logoutIM clears
 * both. The data source id returned by initConversationDataSourceWithInboxes is the key that the
 * conversation count, index and unregister calls take.
 */
package com.bytedance.ttgame.gbridge.optional.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.gbridge.GBridgeContext;
import com.bytedance.gbridge.annotation.GBridgeMethod;
import com.bytedance.gbridge.annotation.GBridgeParam;
import com.bytedance.ttgame.gbridge.common.GBridgeManager;
import com.bytedance.ttgame.gbridge.common.IApplicationProvider;
import com.bytedance.ttgame.gbridge.module.BaseModule;
import com.bytedance.melbevia.gbridge.optional.im.broadcast.BroadCastManager;
import com.bytedance.ttgame.unity.plugin.ComponentsHelper;
import com.bytedance.ttgame.gbridge.plugin.SdkLog;
import com.bytedance.ttgame.unity.spi.ServiceManager;
import com.bytedance.melbevia.module.im.api.IIMService;
import com.bytedance.melbevia.module.im.api.bridge.IMMapUtil;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMImage;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.melbevia.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.melbevia.module.im.api.listener.ConversationOpListener;
import com.bytedance.melbevia.module.im.api.listener.IMRequestListener;
import com.bytedance.melbevia.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.melbevia.module.im.api.listener.MsgOpListener;
import com.bytedance.melbevia.module.im.api.listener.SdkListener;
import com.bytedance.melbevia.module.im.api.listener.TokenListener;
import com.bytedance.melbevia.module.im.api.model.ConversationOpResult;
import com.bytedance.melbevia.module.im.api.model.IMBlockListInfo;
import com.bytedance.melbevia.module.im.api.model.IMBlockUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.model.IMConversationUserCount;
import com.bytedance.melbevia.module.im.api.model.IMDetailUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMErrorInfo;
import com.bytedance.melbevia.module.im.api.model.IMMember;
import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.IMMsgPageData;
import com.bytedance.melbevia.module.im.api.model.MsgImgData;
import com.bytedance.melbevia.module.im.api.model.MsgOpResult;
import com.bytedance.melbevia.module.im.api.model.MsgSendData;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleMessageObserver;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements BaseModule so the bridge can read the tunnel through getBridgeTunnel; one instance
 * holds the log flag, the tunnel, the two listener maps and the token and SDK listener fields for
 * its whole life.
 */
public class ImModule implements BaseModule {

    public static final String TAG = "unbridge-ImModule";

    /**
     * Event names sent through sendEventToUnity. Each is registered with GBridgeManager by the
     * method that starts the call or installs the listener that sends it, before that listener can
     * fire.
     */
    private static final String EVENT_MESSAGE_UPDATE = "onIMMessageUpdated";
    private static final String EVENT_MESSAGE_LIST_UPDATE = "onIMMessageListUpdated";
    private static final String EVENT_SEND_MESSAGE = "onSendMessage";
    private static final String EVENT_LOGIN_IM = "onloginIM";
    private static final String EVENT_TOKEN_EXPIRED = "onIMTokenExpired";
    private static final String EVENT_CONVERSATION_DATASOURCE_UPDATE = "onConversationDataSourceDidUpdate";
    private static final String EVENT_CONVERSATION_UPDATE = "onIMConversationUpdated";
    private static final String EVENT_PARTICIPANT_UPDATE = "onIMParticipantsUpdated";
    private static final String EVENT_INIT_MESSAGE_END = "onInitMessageEnd";
    private static final String EVENT_INBOXINIT_MESSAGE_END = "onInboxInitMessageEnd";
    private static final String EVENT_RECEIVE_BROADCAST_MESSAGE = "onReceiveBroadCastMessage";
    private static final String EVENT_DELETE_BROADCAST_MESSAGE = "onDeleteBroadCastMessage";

    /**
     * Source of the Android Context for getContext; it may be null, in which case getContext
     * yields null and isDebug reports false.
     */
    private IApplicationProvider mApplication;
    /**
     * Gates logI only; logE always writes. The constructor seeds it from the shared-preferences
     * debug flag, and setLogOpen overrides it later.
     */
    private boolean mLogOpen = false;
    /**
     * Tunnel name passed to every sendEvent and registerEvent call in this class and reported by
     * getBridgeTunnel.
     */
    private String mTunnel;
    /**
     * Keyed by the data source id returned from initWithInboxes, so a repeated init with the same
     * id reuses one observer and unregister can find the exact instance it registered.
     * ConcurrentHashMap allows access from the bridge thread and from service callbacks.
     */
    private Map<String, IIMSimpleConversationObserver> mConversationObserverMap = new ConcurrentHashMap<>();
    /**
     * Keyed by broadcast conversation id; at most one receiver per id, so the service's start,
     * enter and stop calls for that id all see the same receiver object.
     */
    private Map<String, BroadcastMsgReceiver> mBroadcastReceiverMap = new ConcurrentHashMap<>();

    /**
     * Stores the application provider and tunnel and seeds the log flag from preferences; any
     * exception while reading the flag is logged with logE and leaves the flag false.
     */
    public ImModule(String tunnel, IApplicationProvider application) {
        logI(TAG ,"ImModule construct");
        // Must be set before isDebug runs, since isDebug reaches the Context through getContext
        // and would find no application otherwise.
        mApplication = application;
        try {
            mLogOpen = isDebug();
            SdkLog.i(TAG, "SdkCoreData debug:" + mLogOpen);
        } catch (Exception e) {
            logE(TAG, String.valueOf(e));
        }

        mTunnel = tunnel;
    }

    /**
     * Reads the boolean "debug_flag_open" from the private preferences file
     * "shared_prefs_doraemon". It returns false when there is no Context, when the key is absent,
     * or when any Throwable is raised while reading.
     */
    private boolean isDebug() {
        try {
            Context context = getContext();
            if (context == null) return false;
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "shared_prefs_doraemon",
                    Context.MODE_PRIVATE);
            boolean debug = sharedPreferences.getBoolean("debug_flag_open", false);
            return debug;
        } catch (Throwable t) {
            logE(TAG, "isDebug:" + t);
            return false;
        }
    }

    /**
     * Pushes an event that is not tied to one call, such as a login result or a list change, to
     * the tunnel; the event name should already be registered by the method that set up its
     * source.
     */
    private void sendEventToUnity(String event, JSONObject params) {
        logI(TAG, "sendEventToUnity, event:" + event);
        GBridgeManager.sendEvent(mTunnel, event, params);
    }

    /**
     * Answers a single async call. With a null context the result is dropped without any log, so
     * handlers that build a result with no context produce no output.
     */
    private void callbackToUnity(GBridgeContext context, JSONObject params) {
        if (context != null) {
            context.callBackResult(params);
        }
    }

    /**
     * Reports the login outcome only through the EVENT_LOGIN_IM event, never through a return
     * value: code 0 with an empty message on success, the error map otherwise, and code -9999 when
     * no IIMService is found. That early return also skips the listener setup below.
     */
    @GBridgeMethod(callName = "loginIM")
    public void loginIM(@GBridgeParam("userID") long userID,
                        @GBridgeParam("token") String token) {
        logI(TAG, "loginIM");
        GBridgeManager.registerEvent(mTunnel, EVENT_LOGIN_IM);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            logE(TAG, "loginIM error, service not found");
            HashMap resultMap = getResultMap(-9999, "cannot find IIMService");
            sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(resultMap));
            return;
        }

        // Login is asynchronous; the token and SDK listeners below are attached right after the
        // request starts, not inside its callback, so they are in place whatever the outcome.
        service.login(getContext(), userID, token, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                HashMap resultMap = getResultMap(0, "");
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(error)));
            }
        });

        // The listeners are field instances, so logoutIM can remove the same objects that are
        // added here; events are registered before adding so that early notices can be sent.
        GBridgeManager.registerEvent(mTunnel, EVENT_TOKEN_EXPIRED);
        service.addTokenListener(mTokenListener);

        GBridgeManager.registerEvent(mTunnel, EVENT_INIT_MESSAGE_END);
        GBridgeManager.registerEvent(mTunnel, EVENT_INBOXINIT_MESSAGE_END);
        service.addSdkListener(mSdkListener);
    }

    /**
     * Same flow as loginIM but without a token or Context; it adds only the SDK listener, so
     * EVENT_TOKEN_EXPIRED is neither registered nor fed by this login path.
     */
    @GBridgeMethod(callName = "loginIMV2")
    public void loginIMV2(@GBridgeParam("userID") long userID) {
        logI(TAG, "loginIMV2");
        GBridgeManager.registerEvent(mTunnel, EVENT_LOGIN_IM);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            logE(TAG, "loginIMV2 error, service not found");
            HashMap resultMap = getResultMap(-9999, "cannot find IIMService");
            sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(resultMap));
            return;
        }

        service.login(userID, new IMRequestListener<Long>() {
            @Override
            public void onSuccess(Long aLong) {
                HashMap resultMap = getResultMap(0, "");
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                sendEventToUnity(EVENT_LOGIN_IM, wrapAsJson(getResultMap(error)));
            }
        });

        GBridgeManager.registerEvent(mTunnel, EVENT_INIT_MESSAGE_END);
        GBridgeManager.registerEvent(mTunnel, EVENT_INBOXINIT_MESSAGE_END);
        service.addSdkListener(mSdkListener);
    }

    /**
     * Logs out, then drops every stored conversation observer and broadcast receiver, releases the
     * broadcast image cache and detaches both listeners. The maps are cleared without per-entry
     * unregister calls; a later unregister for an old id finds nothing and returns early.
     */
    @GBridgeMethod(callName = "logoutIM")
    public void logoutIM() {
        logI(TAG, "logoutIM");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.logout();
        mConversationObserverMap.clear();
        mBroadcastReceiverMap.clear();
        BroadCastManager.release();
        service.removeTokenListener(mTokenListener);
        service.removeSdkListener(mSdkListener);
    }

    /**
     * Forwards the flag to the service when one exists, and always updates mLogOpen so logI
     * follows the same switch even when no service is present.
     */
    @GBridgeMethod(callName = "setLogOpen")
    public void setLogOpen(@GBridgeParam("open") boolean open) {
        SdkLog.i(TAG, "setLogOpen:" + open);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setLogOpen(open);
        }
        mLogOpen = open;
    }

    /**
     * Passes the flag straight to the service's usePPE; without a service the call does nothing
     * and no local state changes.
     */
    @GBridgeMethod(callName = "usePPE")
    public void usePPE(@GBridgeParam("open") boolean open) {
        SdkLog.i(TAG, "usePPE:" + open);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.usePPE(open);
        }
    }

    /**
     * Seconds are passed on as a double without range checks; nothing happens when the service is
     * missing.
     */
    @GBridgeMethod(callName = "setAutoPullMessageIntervalSeconds")
    public void setAutoPullMessageIntervalSeconds(@GBridgeParam("seconds") double seconds) {
        logI(TAG, "setAutoPullMessageIntervalSeconds, seconds:" + seconds);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setPollingIntervalSeconds(seconds);
        }
    }

    /**
     * Asks the service to pull new messages for one inbox; no result is reported back to the
     * caller.
     */
    @GBridgeMethod(callName = "pullNewMessage")
    public void pullNewMessage(@GBridgeParam("inbox") int inbox) {
        logI(TAG, "pullNewMessage, inbox:" + inbox);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.pullNewMessage(inbox);
        }
    }

    /**
     * Starts the service's WebSocket; success or failure is not reported here, and isWSConnected
     * can be polled afterwards.
     */
    @GBridgeMethod(callName = "connectWS")
    public void connectWS() {
        logI(TAG, "connectWS");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.connectWebSocket();
        }
    }

    /**
     * Stops the service's WebSocket; a missing service makes this a no-op.
     */
    @GBridgeMethod(callName = "disconnectWS")
    public void disconnectWS() {
        logI(TAG, "disconnectWS");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.disconnectWebSocket();
        }
    }

    /**
     * Synchronous check that reports false when the service is missing, so false does not tell the
     * caller whether a service exists.
     */
    @GBridgeMethod(callName = "isWSConnected", sync = true)
    public boolean isWSConnected() {
        logI(TAG, "isWSConnected");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        return service != null && service.isWebSocketConnected();
    }

    /**
     * Hands the new token and Context to the service; no event or callback follows from this
     * method.
     */
    @GBridgeMethod(callName = "refreshIMToken")
    public void refreshIMToken(@GBridgeParam("token") String token) {
        logI(TAG, "refreshIMToken");
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.refreshToken(getContext(), token);
    }

    /**
     * Null-safe lookup of the application Context from the provider given at construction.
     */
    private Context getContext() {
        return mApplication == null ? null : mApplication.getApplication();
    }

    /**
     * Round-trips the incoming JSON through its string form so IMMapUtil can parse it into
     * GMIMConfig; the config is applied only when the service exists.
     */
    @GBridgeMethod(callName = "configIM")
    public void configIM(@GBridgeParam("config") JSONObject configJson) {
        logI(TAG, "configIM");
        GMIMConfig config = IMMapUtil.fromJson(configJson.toString(), GMIMConfig.class);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service != null) {
            service.setConfig(config);
        }
    }

    /**
     * Synchronous. Returns the data source id from the service, or null when the inbox array is
     * null or the service returns no id. The three conversation event names are registered before
     * any observer can fire.
     */
    @GBridgeMethod(callName = "initConversationDataSourceWithInboxes", sync = true)
    public String initConversationDataSourceWithInboxes(@GBridgeParam("inboxes") JSONArray inboxesJson) {
        if (inboxesJson == null) {
            logE(TAG, "initConversationDataSourceWithInboxes, inboxesJson is null");
            return null;
        }
        logI(TAG, "initConversationDataSourceWithInboxes:" + inboxesJson.toString());
        GBridgeManager.registerEvent(mTunnel, EVENT_CONVERSATION_DATASOURCE_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_CONVERSATION_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_PARTICIPANT_UPDATE);
        // The JSON array is re-read as a list of longs, for example [1, 2] becomes List<Long> [1,
        // 2].
        List<Long> inboxes = getAsLongList(inboxesJson.toString());
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        final String dataSourceId = service.initWithInboxes(inboxes);
        // Only a non-null id gets an observer; without one nothing is registered and the null is
        // returned as is.
        if (dataSourceId != null) {
            IIMSimpleConversationObserver conversationObserver = mConversationObserverMap.get(dataSourceId);
            // one conversation data source, one observer
            if (conversationObserver == null) {
                conversationObserver = new IIMSimpleConversationObserver() {
                    @Override
                    public void onConversationListChange() {}

                    @Override
                    public void onConversationListChange(List<String> beforeUpdateConverdationIds,
                                                         List<String> afterUpdateConverdationIds) {
                        // Reports the list change with the data source id captured from the
                        // enclosing call, so the caller can tell which source changed even when
                        // several are active.
                        HashMap resultMap = new HashMap();
                        resultMap.put("conversationDataSourceID", dataSourceId);
                        resultMap.put("beforeUpdateConversationIds", beforeUpdateConverdationIds);
                        resultMap.put("afterUpdateConversationIds", afterUpdateConverdationIds);
                        sendEventToUnity(EVENT_CONVERSATION_DATASOURCE_UPDATE, wrapAsJson(resultMap));
                    }

                    @Override
                    public void onConversationUpdate(String conversationId) {
                        HashMap resultMap = new HashMap();
                        resultMap.put("conversationId", conversationId);
                        // Uses new JSONObject directly rather than wrapAsJson; for this non-null
                        // map both give the same object.
                        sendEventToUnity(EVENT_CONVERSATION_UPDATE, new JSONObject(resultMap));
                    }

                    @Override
                    public void onMemberUpdate(String conversationId) {
                        HashMap resultMap = new HashMap();
                        resultMap.put("conversationId", conversationId);
                        sendEventToUnity(EVENT_PARTICIPANT_UPDATE, new JSONObject(resultMap));
                    }
                };
                // Stored before registering so unregisterConversationDataSourceObserver can find
                // this instance later.
                mConversationObserverMap.put(dataSourceId, conversationObserver);
            }

            // Registration runs on every init, even when the observer was reused from the map, so
            // repeated inits pass the same observer to the service again.
            service.registerConversationObserver(dataSourceId, conversationObserver);
        }

        return dataSourceId;
    }

    /**
     * Returns without any report when the id is null, the service is missing or no observer is
     * stored, for example after logoutIM has cleared the map or the id was already unregistered.
     */
    @GBridgeMethod(callName = "unregisterConversationDataSourceObserver")
    public void unregisterConversationDataSourceObserver(@GBridgeParam("conversationDataSourceID")
                                                         String conversationDataSourceID) {
        logI(TAG, "unregisterConversationDataSourceObserver, dataSourceId:" + conversationDataSourceID);

        if (conversationDataSourceID == null) return;

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) return;

        IIMSimpleConversationObserver observer = mConversationObserverMap.get(conversationDataSourceID);
        if (observer == null) return;

        // Unregisters with the stored instance before removing it from the map, so the service
        // sees the same object it was given at registration.
        service.unregisterConversationObserver(conversationDataSourceID, observer);
        mConversationObserverMap.remove(conversationDataSourceID);
    }

    /**
     * Synchronous count for a data source id from initConversationDataSourceWithInboxes; the
     * result comes straight from the service.
     */
    @GBridgeMethod(callName = "numberOfConversations", sync = true)
    public int numberOfConversations(@GBridgeParam("conversationDataSourceID")
                                     String conversationDataSourceID) {
        logI(TAG, "numberOfConversations, dataSourceId:" + conversationDataSourceID);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        return service.getConversationCount(conversationDataSourceID);
    }

    /**
     * Returns the JSON form of the conversation at that position, or null when the service has
     * none there.
     */
    @GBridgeMethod(callName = "conversationAtIndex", sync = true)
    public String conversationAtIndex(@GBridgeParam("conversationDataSourceID")
                                      String conversationDataSourceID,
                                      @GBridgeParam("index")
                                      int index) {
        logI(TAG, "conversationAtIndex, dataSourceId:" + conversationDataSourceID + ", index:" + index);
        IMConversation conversation = null;
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        conversation = service.getConversationByPosition(conversationDataSourceID, index);
        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * Synchronous lookup by conversation id; null when the service has no such conversation.
     */
    @GBridgeMethod(callName = "getConversationWithID", sync = true)
    public String getConversationWithID(@GBridgeParam("conversationId")
                                        String conversationId) {
        logI(TAG, "getConversationWithID, cid:" + conversationId);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        return conversation == null ? null : IMMapUtil.toJson(IMMapUtil.convertConversation(conversation));
    }

    /**
     * An empty id gets the parameter error code -1003 and a missing service gets -9999, both
     * through the callback; on success the converted conversation is placed under "conversation"
     * next to code 0.
     */
    @GBridgeMethod(callName = "getConversationAsync")
    public void getConversationAsync(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("conversationId") String conversationId,
                                     @GBridgeParam("conversationType") int conversationType,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.getConversationAsync(inbox, conversationId, conversationType,
                new IMRequestListener<IMConversation>() {
            @Override
            public void onSuccess(IMConversation imConversation) {
                HashMap resultMap = getResultMap(0, "");
                resultMap.put("conversation", IMMapUtil.convertConversation(imConversation));
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Passes withRet false to handleCallback, so the reply holds only code, message and any logId,
     * without a "ret" map.
     */
    @GBridgeMethod(callName = "updateCurrentIfNeeded")
    public void updateCurrentIfNeeded(@GBridgeParam("conversationId") String conversationId,
                                      @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "updateCurrentIfNeeded, cid:" + conversationId);
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        service.updateConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, false);
            }
        });
    }

    /**
     * Both the id and the new name must be non-empty; ext is passed on as received and may be
     * null. The reply includes the "ret" map.
     */
    @GBridgeMethod(callName = "setName")
    public void setName(@GBridgeParam("conversationId") String conversationId,
                        @GBridgeParam("name") String name,
                        @GBridgeParam("ext") Map<String, String> ext,
                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setName, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            callbackParamError(bridgeContext, "empty name");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationName(conversationId, name, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * The parameter named name carries the bridge's "desc" value, which is why the empty check
     * reports "empty name".
     */
    @GBridgeMethod(callName = "setDesc")
    public void setDesc(@GBridgeParam("conversationId") String conversationId,
                        @GBridgeParam("desc") String name,
                        @GBridgeParam("ext") Map<String, String> ext,
                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setDesc, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(name)) {
            callbackParamError(bridgeContext, "empty name");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationDesc(conversationId, name, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Rejects an empty id or icon before any service call; ext is passed through unchanged.
     */
    @GBridgeMethod(callName = "setIcon")
    public void setIcon(@GBridgeParam("conversationId") String conversationId,
                        @GBridgeParam("icon") String icon,
                        @GBridgeParam("ext") Map<String, String> ext,
                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setIcon, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(icon)) {
            callbackParamError(bridgeContext, "empty icon");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationIcon(conversationId, icon, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Rejects an empty id or notice with code -1003; otherwise the service result is sent back
     * with the "ret" map.
     */
    @GBridgeMethod(callName = "setNotice")
    public void setNotice(@GBridgeParam("conversationId") String conversationId,
                          @GBridgeParam("notice") String notice,
                          @GBridgeParam("ext") Map<String, String> ext,
                          @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setNotice, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(notice)) {
            callbackParamError(bridgeContext, "empty notice");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.setConversationNotice(conversationId, notice, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Only the conversation id is checked; localExt may be null or empty and is handed to the
     * service as is.
     */
    @GBridgeMethod(callName = "setConversationLocalExt")
    public void setConversationLocalExt(@GBridgeParam("conversationId") String conversationId,
                                        @GBridgeParam("localExt") Map<String, String> localExt,
                                        @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.setConversationLocalExt(conversationId, localExt, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Same checks as setConversationLocalExt, with a missing service reported as -9999 before the
     * call.
     */
    @GBridgeMethod(callName = "setConversationSettingExt")
    public void setConversationSettingExt(@GBridgeParam("conversationId") String conversationId,
                                          @GBridgeParam("ext") Map<String, String> ext,
                                          @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.setConversationSettingExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Same flow as the setting-ext call, ending in setConversationCoreExt.
     */
    @GBridgeMethod(callName = "setConversationCoreExt")
    public void setConversationCoreExt(@GBridgeParam("conversationId") String conversationId,
                                       @GBridgeParam("ext") Map<String, String> ext,
                                       @GBridgeParam GBridgeContext bridgeContext) {
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        if (service == null) {
            callbackServiceNotFound(bridgeContext);
            return;
        }

        service.setConversationCoreExt(conversationId, ext, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * The participant array is parsed to longs first; a null parse result gives code -1003. The
     * reply carries the code, extraInfo as message, logId, the "ret" map and, when a conversation
     * came back, its id under "conversationIdentifier".
     */
    @GBridgeMethod(callName = "createConversationWithOtherParticipants")
    public void createConversationWithOtherParticipants(@GBridgeParam("otherParticipants")
                                                        JSONArray otherParticipantsJson,
                                                        @GBridgeParam("type") int type,
                                                        @GBridgeParam("inbox") int inbox,
                                                        @GBridgeParam("idempotentID") String idempotentID,
                                                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "createConversationWithOtherParticipants");
        List<Long> otherParticipants = getAsLongList(otherParticipantsJson.toString());
        if (otherParticipants == null) {
            callbackParamError(bridgeContext, "otherParticipants == null");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        // The null argument between the idempotent id and the listener is passed through
        // unchanged.
        service.createConversation(inbox, type, otherParticipants, idempotentID, null, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                HashMap resultMap = getResultMap(result.code, result.extraInfo, result.logId);
                resultMap.put("ret", convertToMap(result));
                if (conversation != null) {
                    resultMap.put("conversationIdentifier", conversation.conversationId);
                }
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }
        });
    }

    /**
     * Mode 0 is passed to deleteConversation as true and any other value as false; for example
     * mode 1 gives false.
     */
    @GBridgeMethod(callName = "deleteWithMode")
    public void deleteWithMode(@GBridgeParam("conversationId") String conversationId,
                               @GBridgeParam("mode") int mode,
                               @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteWithMode, cid:" + conversationId + ", mode:" + mode);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteConversation(conversationId, mode == 0, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Clears the messages of one conversation; success reports code 0 with an empty message and
     * failures report the service error map.
     */
    @GBridgeMethod(callName = "deleteAllMessages")
    public void deleteAllMessages(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteAllMessages, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);

        service.clearConversationMsg(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * A null bizExtension becomes an empty map, so the service is never handed null for it.
     */
    @GBridgeMethod(callName = "joinGroup")
    public void joinGroup(@GBridgeParam("inbox") int inbox,
                          @GBridgeParam("conversationId") String conversationId,
                          @GBridgeParam("bizExtension") JSONObject bizExtensionJson,
                          @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "joinGroup, inbox:" + inbox + ", cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        Map<String, String> bizExtension;
        if (bizExtensionJson == null) {
            bizExtension = new HashMap<String, String>();
        } else {
            bizExtension = getAsMap(bizExtensionJson.toString());
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.joinGroup(inbox, conversationId, bizExtension, new IMRequestListener<IMMember>() {
            @Override
            public void onSuccess(IMMember imMember) {
                // The success reply builds its own "ret" with status 0 and an empty extraInfo,
                // giving it the same shape as the failure reply's "ret".
                HashMap resultMap = getResultMap(0, "");
                Map opRetMap = new HashMap();
                opRetMap.put("status", 0);
                opRetMap.put("extraInfo", "");
                resultMap.put("ret", opRetMap);

                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                HashMap resultMap = getResultMap(error);
                // Failure fields are wrapped in a ConversationOpResult so convertToMap emits the
                // same "ret" layout as the other conversation operations.
                ConversationOpResult result = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                resultMap.put("ret", convertToMap(result));
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }
        });
    }

    /**
     * Both JSON arguments are parsed before the id check, so an empty id still goes through
     * parsing but ends with code -1003 before the service call.
     */
    @GBridgeMethod(callName = "addParticipants")
    public void addParticipants(@GBridgeParam("conversationId") String conversationId,
                                @GBridgeParam("participants") JSONArray participantsJson,
                                @GBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "addParticipants, cid:" + conversationId);
        List<Long> participants = getAsLongList(participantsJson.toString());
        Map<String, String> bizExtension = bizExtensionJson == null
                ? new HashMap<String, String>() : getAsMap(bizExtensionJson.toString());

        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.addMembers(conversationId, participants, bizExtension, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                HashMap resultMap = getResultMap(0, "");
                List<Long> addedParticipants = new ArrayList<Long>();
                // Collects the uid of each member the service returns; members with uids 11 and 12
                // give "addedParticipants" [11, 12].
                for (IMMember member : imMembers) {
                    addedParticipants.add(member.uid);
                }
                resultMap.put("addedParticipants", addedParticipants);

                Map opRetMap = new HashMap();
                opRetMap.put("status", 0);
                opRetMap.put("extraInfo", "");
                resultMap.put("ret", opRetMap);

                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                HashMap resultMap = getResultMap(error);
                ConversationOpResult result = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                resultMap.put("ret", convertToMap(result));
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }
        });
    }

    /**
     * Mirrors addParticipants, with the returned uids listed under "removedParticipants".
     */
    @GBridgeMethod(callName = "removeParticipants")
    public void removeParticipants(@GBridgeParam("conversationId") String conversationId,
                                   @GBridgeParam("participants") JSONArray participantsJson,
                                   @GBridgeParam("bizExtension") JSONObject bizExtensionJson,
                                   @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "removeParticipants, cid:" + conversationId);
        List<Long> participants = getAsLongList(participantsJson.toString());
        Map<String, String> bizExtension = bizExtensionJson == null
                ? new HashMap<String, String>() : getAsMap(bizExtensionJson.toString());

        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (participants == null) {
            callbackParamError(bridgeContext, "participants == null");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.removeMembers(conversationId, participants, bizExtension,  new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> imMembers) {
                HashMap resultMap = getResultMap(0, "");
                List<Long> removedParticipants = new ArrayList<Long>();
                for (IMMember member : imMembers) {
                    removedParticipants.add(member.uid);
                }
                resultMap.put("removedParticipants", removedParticipants);

                Map opRetMap = new HashMap();
                opRetMap.put("status", 0);
                opRetMap.put("extraInfo", "");
                resultMap.put("ret", opRetMap);

                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                HashMap resultMap = getResultMap(error);
                ConversationOpResult result = new ConversationOpResult(error.status, error.checkCode,
                        error.checkMsg, error.extraInfo);
                resultMap.put("ret", convertToMap(result));
                callbackToUnity(bridgeContext, wrapAsJson(resultMap));
            }
        });
    }

    /**
     * Leaves one conversation; the reply includes the "ret" map through handleCallback.
     */
    @GBridgeMethod(callName = "leaveConversation")
    public void leaveConversation(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "leaveConversation, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.leaveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Calls dissolveConversation for a non-empty id and returns its result with the "ret" map.
     */
    @GBridgeMethod(callName = "dismissConversation")
    public void dismissConversation(@GBridgeParam("conversationId") String conversationId,
                                    @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "dismissConversation, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.dissolveConversation(conversationId, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * The role number is passed to setMemberRole unchanged; only the conversation id is checked.
     */
    @GBridgeMethod(callName = "setRoleForParticipant")
    public void setRoleForParticipant(@GBridgeParam("conversationId") String conversationId,
                                      @GBridgeParam("participant") long participant,
                                      @GBridgeParam("role") int role,
                                      @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setRoleForParticipant, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberRole(conversationId, participant, role, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * The alias is passed as received, empty or null included; only the conversation id is
     * checked.
     */
    @GBridgeMethod(callName = "setAliasForParticipant")
    public void setAliasForParticipant(@GBridgeParam("conversationId") String conversationId,
                                       @GBridgeParam("participant") long participant,
                                       @GBridgeParam("alias") String alias,
                                       @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setAliasForParticipant, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setMemberName(conversationId, participant, alias, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Saves the draft without checks and without reporting a result.
     */
    @GBridgeMethod(callName = "setDraft")
    public void setDraft(@GBridgeParam("conversationId") String conversationId,
                         @GBridgeParam("draft") String draft) {
        logI(TAG, "setDraft, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.saveDraft(conversationId, draft);
    }

    /**
     * Rejects an empty id with code -1003, otherwise sends the mute result back with the "ret"
     * map.
     */
    @GBridgeMethod(callName = "setMute")
    public void setMute(@GBridgeParam("conversationId") String conversationId,
                        @GBridgeParam("shouldMute") boolean shouldMute,
                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "setMute, cid:" + conversationId + ", shouldMute:" + shouldMute);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setConversationMute(conversationId, shouldMute, new ConversationOpListener() {
            @Override
            public void onResult(ConversationOpResult result, IMConversation conversation) {
                handleCallback(bridgeContext, result, true);
            }
        });
    }

    /**
     * Registers both message event names, then enters the chat room with a new observer on each
     * call; that observer turns message and list changes into events.
     */
    @GBridgeMethod(callName = "userWillEnterCurrentConversation")
    public void userWillEnterCurrentConversation(@GBridgeParam("conversationId") String conversationId, @GBridgeParam("mode") int mode, @GBridgeParam("offset") int offset) {
        logI(TAG, "userWillEnterCurrentConversation, cid:" + conversationId + ", mode:" + mode + ", offset:" + offset);

        GBridgeManager.registerEvent(mTunnel, EVENT_MESSAGE_UPDATE);
        GBridgeManager.registerEvent(mTunnel, EVENT_MESSAGE_LIST_UPDATE);

        final IIMService module = ComponentsHelper.getComponent(IIMService.class);
        module.enterChatRoom(conversationId, mode, offset, new IIMSimpleMessageObserver() {
            @Override
            public void onMessageUpdate(String conversationId, String msgUuid) {
                HashMap resultMap = new HashMap();
                resultMap.put("conversationId", conversationId);
                resultMap.put("messageId", msgUuid);
                JSONObject json =  new JSONObject(resultMap);
                sendEventToUnity(EVENT_MESSAGE_UPDATE, json);
            }

            @Override
            public void onMessageListChange(String conversationId, int reason, List<String> insertMessageIds, List<String> deleteMessageIds) {

                // Unless the service keeps reversed order or reason is 2, inserted ids are
                // reversed in place before sending; for example ["a", "b", "c"] goes out as ["c",
                // "b", "a"]. A null insert list is sent as is.
                if (!module.isReverseMessageOrder() && reason != 2
                    && insertMessageIds != null) {
                    Collections.reverse(insertMessageIds);
                }
                HashMap resultMap = new HashMap();
                resultMap.put("conversationId", conversationId);
                resultMap.put("reason", reason);
                resultMap.put("insertMessageIds", insertMessageIds);
                resultMap.put("deleteMessageIds", deleteMessageIds);
                sendEventToUnity(EVENT_MESSAGE_LIST_UPDATE, wrapAsJson(resultMap));
            }
        });
    }

    /**
     * Leaves the chat room entered through userWillEnterCurrentConversation; nothing is reported
     * back.
     */
    @GBridgeMethod(callName = "userWillExitCurrentConversation")
    public void userWillExitCurrentConversation(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "userWillExitCurrentConversation, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.exitChatRoom(conversationId);
    }

    /**
     * On success each member is converted by IMMapUtil into a map and the list is sent under
     * "participants" next to code 0.
     */
    @GBridgeMethod(callName = "fetchConversationAllParticipants")
    public void fetchConversationAllParticipants(@GBridgeParam("conversationId") String conversationId,
                                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchConversationAllParticipants, cid:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.getConversationMembers(conversationId, new IMRequestListener<List<IMMember>>() {
            @Override
            public void onSuccess(List<IMMember> list) {
                Map map = ImModule.getResultMap(0, "");
                List<Map> participants = new ArrayList<Map>();
                //noinspection unchecked
                for (IMMember member : list) {
                    participants.add(IMMapUtil.convertMember(member));
                }
                map.put("participants", participants);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Reports code 0 right after calling markRead, without waiting for or checking any outcome.
     */
    @GBridgeMethod(callName = "markAllMessagesAsRead")
    public void markAllMessagesAsRead(@GBridgeParam("conversationId") String conversationId,
                                      @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "markAllMessagesAsRead, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(conversationId);
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(0, "")));
    }

    /**
     * Unlike markAllMessagesAsRead, this waits for the service listener and reports its success or
     * error.
     */
    @GBridgeMethod(callName = "markAllMessagesAsReadBeforeMessage")
    public void markAllMessagesAsReadBeforeMessage(@GBridgeParam("conversationId") String conversationId,
                                                   @GBridgeParam("messageId") String messageId,
                                                   @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "markAllMessagesAsReadBeforeMessage, cid:" + conversationId + ", messageId:" + messageId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.markRead(conversationId, messageId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Synchronous. Returns null after logging for an empty id, a null message, a message that does
     * not parse or a missing service; otherwise returns the string from service.sendMessage. The
     * send outcome arrives later as EVENT_SEND_MESSAGE, which is registered first.
     */
    @GBridgeMethod(callName = "sendMessage", sync = true)
    public String sendMessage(@GBridgeParam("conversationId") String conversationId,
                            @GBridgeParam("message") final JSONObject messageJson) {
        logI(TAG, "sendMessage, cid:" + conversationId);
        GBridgeManager.registerEvent(mTunnel, EVENT_SEND_MESSAGE);

        if (TextUtils.isEmpty(conversationId)) {
            logE(TAG, "sendMessage failed, code=2, empty conversationId");
            return null;
        }

        if (messageJson == null) {
            logE(TAG, "sendMessage failed, code=2, messageJson is null");
            return null;
        }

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

        // The upload listener reports only failures; progress and success callbacks are left
        // empty.
        MsgSendData msgSendData = convertToMsgSendData(message, new MediaMsgUploadListener() {

            @Override
            public void onUploadProgress(String s) {
            }

            @Override
            public void onUploadSuccess(String s, boolean b) {
            }

            @Override
            public void onUploadFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {
            }

            @Override
            public void onGetUrlFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 4, "get upload url fail");
            }

            // Builds the same event shape as a normal send result, with "ret" from
            // convertMsgOpRet(999, id, code, msg); upload failure uses code 2 and URL failure code
            // 4.
            private void onFailed(String messageId, int code, String msg) {
                HashMap map = new HashMap();
                map.put("messageId", messageId);
                map.put("ret", IMMapUtil.convertMsgOpRet(999, messageId, code, msg));
                JSONObject json = wrapAsJson(map);
                sendEventToUnity(EVENT_SEND_MESSAGE, json);
            }
        });

        return service.sendMessage(conversationId, msgSendData, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                HashMap map = new HashMap();
                // A null message leaves "messageId" out, so the event then holds only "ret".
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                map.put("ret", convertToMap(result));
                sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(map));
            }
        });
    }

    /**
     * Early failures reply through the callback with code 2, or -9999 when the service is missing.
     * After the send, the callback gets only the message id, while the full "ret" goes out as
     * EVENT_SEND_MESSAGE.
     */
    @GBridgeMethod(callName = "sendMessageAsync")
    public void sendMessageAsync(@GBridgeParam("inbox") int inbox,
                                 @GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("conversationType") int conversationType,
                                 @GBridgeParam("message") final JSONObject messageJson,
                                 @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "sendMessageAsync, cid:" + conversationId + ", cType:" + conversationType);
        GBridgeManager.registerEvent(mTunnel, EVENT_SEND_MESSAGE);
        if (TextUtils.isEmpty(conversationId)) {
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

        MsgSendData msgSendData = convertToMsgSendData(message, new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {
            }

            @Override
            public void onUploadSuccess(String s, boolean b) {
            }

            @Override
            public void onUploadFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {
            }

            @Override
            public void onGetUrlFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 4, "get upload url fail");
            }

            // Upload failures reach both channels: the callback with the message id alone, and the
            // send event with the failure "ret".
            private void onFailed(String messageId, int code, String msg) {
                HashMap callbackMap = new HashMap();
                callbackMap.put("messageId", messageId);
                callbackToUnity(bridgeContext, wrapAsJson(callbackMap));

                HashMap map = new HashMap();
                map.put("messageId", messageId);
                map.put("ret", IMMapUtil.convertMsgOpRet(999, messageId, code, msg));
                JSONObject json = wrapAsJson(map);
                sendEventToUnity(EVENT_SEND_MESSAGE, json);
            }
        });

        service.sendMessage(inbox, conversationId, conversationType, msgSendData, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                HashMap map = new HashMap();
                HashMap callbackMap = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                    callbackMap.put("messageId", message.uuid);
                }
                // With a null message the callback map stays empty and is sent as an empty JSON
                // object.
                callbackToUnity(bridgeContext, wrapAsJson(callbackMap));

                map.put("ret", convertToMap(result));
                sendEventToUnity(EVENT_SEND_MESSAGE, wrapAsJson(map));
            }
        });
    }

    /**
     * Unlike the two send methods, results here go back only through the callback, with
     * "messageId" and "ret"; no send event is raised.
     */
    @GBridgeMethod(callName = "resendMessage")
    public void resendMessage(@GBridgeParam("conversationId") String conversationId,
                              @GBridgeParam("messageId") String messageId,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "resendMessage, cid:" + conversationId + ", messageId:" + messageId);

        if (TextUtils.isEmpty(conversationId)) {
            callbackResult(bridgeContext, 2, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(messageId)) {
            callbackResult(bridgeContext, 2, "empty messageId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);

        // The upload listener is built before the call and passed as the last argument, after the
        // result listener.
        MediaMsgUploadListener mediaMsgUploadListener =  new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {

            }

            @Override
            public void onUploadSuccess(String s, boolean b) {

            }

            @Override
            public void onUploadFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {

            }

            @Override
            public void onGetUrlFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 4, "get upload url fail");
            }

            private void onFailed(String messageId, int code, String msg) {
                HashMap map = new HashMap();
                map.put("messageId", messageId);
                map.put("ret", IMMapUtil.convertMsgOpRet(999, messageId, code, msg));
                // Upload failures reply through the callback with the same "ret" layout as a
                // normal resend result.
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        };

        service.resendMessage(conversationId, messageId, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                HashMap map = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                map.put("ret", convertToMap(result));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        }, mediaMsgUploadListener);
    }

    /**
     * messageId is an Object: only a String is looked up among loaded messages. Otherwise, or when
     * nothing is loaded, the conversation's last message is matched by uuid. For a numeric id such
     * as 5, String.equals returns false against a non-String, so the result is null.
     */
    @GBridgeMethod(callName = "getMessageWithID", sync = true)
    public String getMessageWithID(@GBridgeParam("conversationId") String conversationId,
                                   @GBridgeParam("messageId") Object messageId) {
        logI(TAG, "getMessageWithID, cid:" + conversationId + ", messageId:" + messageId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage imMessage = null;
        if (messageId instanceof String) {
           imMessage = service.getLoadMessage(conversationId, (String)messageId);
        }
        if (imMessage == null) {
            IMConversation conversation = service.getConversation(conversationId);
            if (conversation != null && conversation.lastMessage != null
                    && conversation.lastMessage.uuid.equals(messageId)) {
                imMessage = conversation.lastMessage;
            }
        }
        return imMessage == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(imMessage));
    }

    /**
     * Both ids must be non-empty; the reply is code 0 or the service error map.
     */
    @GBridgeMethod(callName = "deleteMessageID")
    public void deleteMessageID(@GBridgeParam("conversationId") String conversationId,
                                @GBridgeParam("messageId") String messageId,
                                @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "deleteMessageID, cid:" + conversationId + ", messageId:" + messageId);

        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.deleteMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Synchronous count straight from the service, with no check on the id.
     */
    @GBridgeMethod(callName = "numberOfMessages", sync = true)
    public int numberOfMessages(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "numberOfMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        int count = service.getMessageCount(conversationId);
        return count;
    }

    /**
     * Converts the caller's index into the service's order before the lookup, and returns null
     * when no message is found there.
     */
    @GBridgeMethod(callName = "messageAtIndex", sync = true)
    public String messageAtIndex(@GBridgeParam("conversationId") String conversationId,
                               @GBridgeParam("index") int index) {
        logI(TAG, "messageAtIndex, cid:" + conversationId + ", index:" + index);

        IIMService service = ServiceManager.get().getService(IIMService.class);

        // convert position
        if (!service.isReverseMessageOrder()) {
            // With 10 messages and normal order, index 0 becomes 10 - 1 - 0 = 9 and index 9
            // becomes 0, so the caller's position counts from the opposite end.
            index = service.getMessageCount(conversationId) - 1 - index;
        }

        IMMessage imMessage = service.getMessageByPosition(conversationId, index);
        return imMessage == null ? null : IMMapUtil.toJson(IMMapUtil.convertMessage(imMessage));
    }

    /**
     * Replies -1001 when the conversation is not known locally; otherwise the service's load
     * result is reported.
     */
    @GBridgeMethod(callName = "loadOlderMessages")
    public void loadOlderMessages(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadOlderMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {
            callbackResult(bridgeContext, -1001, "conversation not found");
            return;
        }

        service.loadOldMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Same check as loadOlderMessages before loading newer messages.
     */
    @GBridgeMethod(callName = "loadNewerMessages")
    public void loadNewerMessages(@GBridgeParam("conversationId") String conversationId,
                                  @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadNewerMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation == null) {
            callbackResult(bridgeContext, -1001, "conversation not found");
            return;
        }

        service.loadNewMessages(conversationId, new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Builds a send message JSON that the caller can later pass as the message argument of a send
     * call.
     */
    @GBridgeMethod(callName = "constructTextMessage", sync = true)
    public String constructTextMessage(@GBridgeParam("text") String text) {
        logI(TAG, "constructTextMessage");
        GMIMSendMessage sendMessage = GMIMSendMessage.constructTextMessage(text);
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Builds the image message from the given sizes and format, then writes the local path into
     * all three URL fields when image info exists.
     */
    @GBridgeMethod(callName = "constructImageMessage", sync = true)
    public String constructImageMessage(@GBridgeParam("imagePath") String imagePath,
                                        @GBridgeParam("imageWidth") int imageWidth,
                                        @GBridgeParam("imageHeight") int imageHeight,
                                        @GBridgeParam("mime") String mime,
                                        @GBridgeParam("format") String format,
                                        @GBridgeParam("thumbWidth") int thumbWidth,
                                        @GBridgeParam("thumbHeight") int thumbHeight,
                                        @GBridgeParam("previewWidth") int previewWidth,
                                        @GBridgeParam("previewHeight") int previewHeight) {
        logI(TAG, "constructImageMessage");
        GMIMSendMessage sendMessage = GMIMSendMessage.constructImageMessage(imagePath, imageWidth, imageHeight,
                mime, format, thumbWidth, thumbHeight, previewWidth, previewHeight);
        if (sendMessage != null && sendMessage.oImageInfo != null) {
            // localPath has high priority
            sendMessage.oImageInfo.originImageURL = imagePath;
            sendMessage.oImageInfo.previewImageURL = imagePath;
            sendMessage.oImageInfo.thumbImageURL = imagePath;
        }
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Builds a voice send message from the id alone.
     */
    @GBridgeMethod(callName = "constructVoiceMessage", sync = true)
    public String constructVoiceMessage(@GBridgeParam("voiceId") String voiceId) {
        logI(TAG, "constructVoiceMessage");
        GMIMSendMessage sendMessage = GMIMSendMessage.constructVoiceMessage(voiceId);
        return IMMapUtil.toJson(sendMessage);
    }

    /**
     * Returns an empty string, not null, when the message is not loaded.
     */
    @GBridgeMethod(callName = "getTextContent", sync = true)
    public String getTextContent(@GBridgeParam("conversationId") String conversationId,
                                 @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getTextContent");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getTextFromContent();
        }
        return "";
    }

    /**
     * When the message is not loaded, falls back to the broadcast image cache filled by
     * convertToBroadCastMsgResult. A loaded message without image data gives null.
     */
    @GBridgeMethod(callName = "getImage", sync = true)
    public String getImage(@GBridgeParam("conversationId") String conversationId,
                           @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getImage");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        GMIMImage image = null;
        if (message != null) {
            MsgImgData msgImgData = message.getImgDataFromContent();
            if (msgImgData != null) {
                image = convert(msgImgData);
            }
        } else {
            image = BroadCastManager.getImage(messageId);
        }
        return image == null ? null : IMMapUtil.toJson(image);
    }

    /**
     * Returns an empty string when the message is not loaded.
     */
    @GBridgeMethod(callName = "getVoiceId", sync = true)
    public String getVoiceId(@GBridgeParam("conversationId") String conversationId,
                             @GBridgeParam("messageId") String messageId) {
        logI(TAG, "getVoiceId");
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMMessage message = service.getLoadMessage(conversationId, messageId);
        if (message != null) {
            return message.getVoiceIdFromContent();
        }
        return "";
    }

    /**
     * Adds "bSkipRealSend": true to the given send message and returns its text; the caller's
     * JSONObject itself is modified. A null argument returns an empty string.
     */
    @GBridgeMethod(callName = "skipRealSendAndMarkAsSent", sync = true)
    public String skipRealSendAndMarkAsSent(@GBridgeParam("sendMessage") JSONObject sendMessageJson) {
        logI(TAG, "skipRealSendAndMarkAsSent");
        if (sendMessageJson == null) return "";
        put(sendMessageJson, "bSkipRealSend", true);
        return sendMessageJson.toString();
    }

    /**
     * Reads the hasMore flag of the cached conversation; an unknown conversation reports false.
     */
    @GBridgeMethod(callName = "hasOlderMessages", sync = true)
    public boolean hasOlderMessages(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "hasOlderMessages, cid:" + conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMConversation conversation = service.getConversation(conversationId);
        if (conversation != null) {
            return conversation.hasMore;
        }
        return false;
    }

    /**
     * Returned as a string so the long id keeps its digits; "0" is returned when the service is
     * missing.
     */
    @GBridgeMethod(callName = "getCurrentUserId", sync = true)
    public String getCurrentUserId() {
        IIMService service = ServiceManager.get().getService(IIMService.class);
        long userId = service == null ? 0 : service.getCurrentUid();
        logI(TAG, "getCurrentUserId, userId:" + userId);
        return String.valueOf(userId);
    }

    /**
     * Both ids must be non-empty; the service result is reported as code 0 or its error map.
     */
    @GBridgeMethod(callName = "recallMessage")
    public void recallMessage(@GBridgeParam("conversationId") String conversationId,
                              @GBridgeParam("messageId") String messageId,
                              @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "recallMessage, cid:" + conversationId + ", messageId:" + messageId);

        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        if (TextUtils.isEmpty(messageId)) {
            callbackParamError(bridgeContext, "empty messageId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.recallMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage imMessage) {
                callbackResult(bridgeContext, 0, "");
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * The conversation id is parsed as a long through getLong, so "123" is sent as 123 and text
     * that does not parse as 0. Results come back only through the callback, with "messageId" when
     * known and "ret".
     */
    @GBridgeMethod(callName = "broadCastSendMessage")
    public void broadCastSendMessage(@GBridgeParam("message") final JSONObject messageJson,
                                     @GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("conversationId") String conversationId,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "broadCastSendMessage, cid:" + conversationId);

        if (TextUtils.isEmpty(conversationId)) {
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

        MsgSendData msgSendData = convertToMsgSendData(message, new MediaMsgUploadListener() {
            @Override
            public void onUploadProgress(String s) {
            }

            @Override
            public void onUploadSuccess(String s, boolean b) {
            }

            @Override
            public void onUploadFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 2, "upload fail");
            }

            @Override
            public void onGetUrlSuccess(String s, boolean b) {
            }

            @Override
            public void onGetUrlFail(String messageUuid, boolean b) {
                onFailed(messageUuid, 4, "get upload url fail");
            }

            private void onFailed(String messageId, int code, String msg) {
                HashMap map = new HashMap();
                map.put("messageId", messageId);
                map.put("ret", IMMapUtil.convertMsgOpRet(999, messageId, code, msg));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });

        service.broadcastSendMessage(inbox, getLong(conversationId), msgSendData, new MsgOpListener() {
            @Override
            public void onResult(MsgOpResult result, IMMessage message) {
                HashMap map = new HashMap();
                if (message != null) {
                    map.put("messageId", message.uuid);
                }
                map.put("ret", convertToMap(result));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }
        });
    }

    /**
     * Cursor and limit are passed through unchanged. A null page replies -9999; a page is
     * converted by convertToBroadCastMsgResult, which also caches its images.
     */
    @GBridgeMethod(callName = "loadNewBroadCastMessage")
    public void loadNewBroadCastMessage(@GBridgeParam("conversationId") String conversationId,
                                        @GBridgeParam("inbox") int inbox,
                                        @GBridgeParam("cursor") long cursor,
                                        @GBridgeParam("limit") long limit,
                                        @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "loadNewBroadCastMessage, cid:" + conversationId);

        if (TextUtils.isEmpty(conversationId)) {
            callbackParamError(bridgeContext, "empty conversationId");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.broadcastRecvNewMessage(inbox, getLong(conversationId), cursor, limit, new IMRequestListener<IMMsgPageData>() {
            @Override
            public void onSuccess(IMMsgPageData imMsgPageData) {
                if (imMsgPageData == null) {
                    callbackResult(bridgeContext, -9999, "result is null");
                } else {
                    callbackToUnity(bridgeContext, wrapAsJson(convertToBroadCastMsgResult(imMsgPageData)));
                }
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * Passes the delay to setBroadcastReceiveInterval without checks or reply.
     */
    @GBridgeMethod(callName = "setBroadCastThrottleDelay")
    public void setBroadCastThrottleDelay(@GBridgeParam("delay") long delay) {
        logI(TAG, "setBroadCastThrottleDelay, delay:" + delay);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.setBroadcastReceiveInterval(delay);
    }

    /**
     * Starts receiving only when this call created the receiver; a repeat call for the same id
     * does nothing, so the service gets one start per id until it is unregistered.
     */
    @GBridgeMethod(callName = "registerBroadCastListener")
    public void registerBroadCastListener(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "registerBroadCastListener, conversationId:" + conversationId);

        if (addBroadcastMsgReceiver(conversationId)) {
            IIMService service = ServiceManager.get().getService(IIMService.class);
            service.startReceiveBroadcastMessage(conversationId, mBroadcastReceiverMap.get(conversationId));
        }
    }

    @GBridgeMethod(callName = "unregisterBroadCastListener")
    public void unregisterBroadCastListener(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "unregisterBroadCastListener, conversationId:" + conversationId);
        // look up the receiver before it is removed from the map
        BroadcastMsgReceiver receiver = TextUtils.isEmpty(conversationId) ? null : mBroadcastReceiverMap.get(conversationId);
        // Stop is sent only when a receiver was stored, so an unknown or empty id causes no
        // service call.
        if (removeBroadcastMsgReceiver(conversationId)) {
            IIMService service = ServiceManager.get().getService(IIMService.class);
            service.stopReceiveBroadcastMessage(conversationId, receiver);
        }
    }

    /**
     * Returns true only when a new receiver was created and stored; an empty id returns false
     * before any event registration, and an existing entry returns false unchanged.
     */
    private boolean addBroadcastMsgReceiver(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        GBridgeManager.registerEvent(mTunnel, EVENT_RECEIVE_BROADCAST_MESSAGE);
        GBridgeManager.registerEvent(mTunnel, EVENT_DELETE_BROADCAST_MESSAGE);

        if (mBroadcastReceiverMap == null) {
            mBroadcastReceiverMap = new ConcurrentHashMap<String, BroadcastMsgReceiver>();
        }

        BroadcastMsgReceiver receiver = mBroadcastReceiverMap.get(conversationId);

        if (receiver == null) {
            receiver = new BroadcastMsgReceiver() {
                @Override
                public void onReceiveBroadcastMsg(IMMsgPageData imMsgPageData) {
                    // Incoming pages go through the same conversion as loaded pages, so their
                    // images also land in the broadcast cache.
                    sendEventToUnity(EVENT_RECEIVE_BROADCAST_MESSAGE, wrapAsJson(convertToBroadCastMsgResult(imMsgPageData)));
                }

                @Override
                public void onDeleteBroadcastMsg(String conversationId, long msgServerId) {
                    // Deletion notices carry code 0 plus the server message id and conversation
                    // id.
                    HashMap map = getResultMap(0, "");
                    map.put("msgServerId", msgServerId);
                    map.put("conversationId", conversationId);

                    sendEventToUnity(EVENT_DELETE_BROADCAST_MESSAGE, wrapAsJson(map));
                }
            };

            mBroadcastReceiverMap.put(conversationId, receiver);
            return true;
        }

        return false;
    }

    /**
     * Returns true only when a receiver existed and was removed, which lets callers skip the
     * service stop call otherwise.
     */
    private boolean removeBroadcastMsgReceiver(String conversationId) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }

        BroadcastMsgReceiver receiver =  mBroadcastReceiverMap.get(conversationId);
        if (receiver != null) {
            mBroadcastReceiverMap.remove(conversationId);
            return true;
        }

        return false;
    }

    /**
     * The add result is ignored: whether the receiver is new or already stored, the one in the map
     * is handed to enterBroadcastChatRoom.
     */
    @GBridgeMethod(callName = "enterBroadCastConversation")
    public void enterBroadCastConversation(@GBridgeParam("conversationId") String conversationId,
                                           @GBridgeParam("inbox") int inbox) {
        logI(TAG, "enterBroadCastConversation, conversationId:" + conversationId + ", inbox:" + inbox);

        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        addBroadcastMsgReceiver(conversationId);

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.enterBroadcastChatRoom(inbox, conversationId, mBroadcastReceiverMap.get(conversationId));
    }

    /**
     * Removes the stored receiver first, then exits; the receiver is not passed to the service
     * here.
     */
    @GBridgeMethod(callName = "exitBroadCastConversation")
    public void exitBroadCastConversation(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "exitBroadCastConversation, conversationId:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        removeBroadcastMsgReceiver(conversationId);
        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.exitBroadcastChatRoom(conversationId);
    }

    /**
     * An empty id returns without a service call; fromLast is passed through.
     */
    @GBridgeMethod(callName = "resumeBroadCastConversation")
    public void resumeBroadCastConversation(@GBridgeParam("conversationId") String conversationId,
                                            @GBridgeParam("fromLast") boolean fromLast) {
        logI(TAG, "resumeBroadCastConversation, conversationId:" + conversationId + ", fromLast:" + fromLast);
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.resumeBroadcastChatRoom(conversationId, fromLast);
    }

    /**
     * An empty id returns without a service call.
     */
    @GBridgeMethod(callName = "pauseBroadCastConversation")
    public void pauseBroadCastConversation(@GBridgeParam("conversationId") String conversationId) {
        logI(TAG, "pauseBroadCastConversation, conversationId:" + conversationId);
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        service.pauseBroadcastChatRoom(conversationId);
    }

    /**
     * A null page returns an empty map without "code". Otherwise the map has code 0, "nextCursor"
     * and "conversationId", and "messagesArray" when the list exists; null messages are skipped
     * and image data is cached by uuid for getImage.
     */
    private HashMap convertToBroadCastMsgResult(IMMsgPageData result) {
        HashMap map = getResultMap(0, "");
        if (result == null) {
            return new HashMap();
        }
        map.put("nextCursor", result.nextCursor);
        map.put("conversationId", result.conversationId);
        if (result.messageList != null) {
            List<Map> messagesArray = new ArrayList<Map>();
            for (IMMessage message : result.messageList) {
                if (message == null) continue;
                MsgImgData imgData = message.getImgDataFromContent();
                if (imgData != null) {
                    GMIMImage image = convert(imgData);
                    BroadCastManager.put(message.uuid, image);
                }
                messagesArray.add(IMMapUtil.convertMessage(message));
            }
            map.put("messagesArray", messagesArray);
        }
        return map;
    }

    @GBridgeMethod(callName = "broadCastUserCounter")
    public void broadCastUserCounter(@GBridgeParam("conversationsArray") JSONArray conversationsArrayJson,
                                     @GBridgeParam("inbox") int inbox,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "broadCastUserCounter");
        // A TypeToken keeps the generic list type that a plain class literal would lose.
        Type type = new TypeToken<List<GMIMBroadCastRet>>(){}.getType();
        List<GMIMBroadCastRet> conversationsArray = IMMapUtil.fromJson(conversationsArrayJson.toString(), type);
        // A parse result of null replies -1003 before any service call.
        if (conversationsArray == null) {
            callbackParamError(bridgeContext, "null conversationsArray");
            return;
        }
        IIMService service = ServiceManager.get().getService(IIMService.class);

        service.getUserCount(inbox, IMMapUtil.convert(conversationsArray), new IMRequestListener<List<IMConversationUserCount>>() {
            @Override
            public void onSuccess(List<IMConversationUserCount> imConversationUserCounts) {
                // Null entries are skipped; "infosArray" is added only when the service returned a
                // list.
                Map map = getResultMap(0, "");
                if (imConversationUserCounts != null) {
                    List<Map> infosArray = new ArrayList<Map>();
                    for (IMConversationUserCount userCount : imConversationUserCounts) {
                        if (userCount == null) continue;
                        infosArray.add(IMMapUtil.convertBroadCastRet(userCount));
                    }
                    map.put("infosArray", infosArray);
                }
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    /**
     * On success the converted profile is sent under "profile" with code 0.
     */
    @GBridgeMethod(callName = "fetchUserInfoInInbox")
    public void fetchUserInfoInInbox(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("userID") long userID,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchUserInfoInInbox");

        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        service.fetchUserInfoInInbox(inbox, userID, new IMRequestListener<IMDetailUserInfo>() {
            @Override
            public void onSuccess(IMDetailUserInfo userInfo) {
                Map map = getResultMap(0, "");
                map.put("profile", IMMapUtil.convertUserProfile(userInfo));
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        });
    }

    @GBridgeMethod(callName = "modifyUsersBlockList")
    public void modifyUsersBlockList(@GBridgeParam("inbox") int inbox,
                                     @GBridgeParam("arrUserID") JSONArray arrUserIdJson,
                                     @GBridgeParam("toBlockList") boolean toBlockList,
                                     @GBridgeParam("blockType") boolean blockType,
                                     @GBridgeParam("conversationId") String convId,
                                     @GBridgeParam("shortId") long shortId,
                                     @GBridgeParam("conversationType") int convType,
                                     @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "modifyUsersBlockList");

        // A null parse result replies -1003; the parsed ids, block flags and conversation keys are
        // then passed through unchanged.
        List<Long> arrUserID = getAsLongList(arrUserIdJson.toString());
        if (arrUserID == null) {
            callbackParamError(bridgeContext, "null arrUserID");
            return;
        }

        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMRequestListener<List<Long>> listener = new IMRequestListener<List<Long>>() {
            @Override
            public void onSuccess(List<Long> userIds) {
                Map map = getResultMap(0, "");
                map.put("modifiedUsers", userIds);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        };
        service.modifyUsersBlockList(inbox, arrUserID, toBlockList, blockType, convId, shortId, convType, listener);
    }

    @GBridgeMethod(callName = "fetchUserBlockStatusInInbox")
    public void fetchUserBlockStatusInInbox(@GBridgeParam("inbox") int inbox,
                                            @GBridgeParam("userID") long userID,
                                            @GBridgeParam("blockType") boolean blockType,
                                            @GBridgeParam("conversationId") String convId,
                                            @GBridgeParam("shortId") long shortId,
                                            @GBridgeParam("conversationType") int convType,
                                            @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchUserBlockStatusInInbox");

        // The service's boolean result is sent under "isInBlockList".
        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMRequestListener<Boolean> listener = new IMRequestListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Map map = getResultMap(0, "");
                map.put("isInBlockList", result);
                callbackToUnity(bridgeContext, wrapAsJson(map));
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        };
        service.fetchUserBlockStatusInInbox(inbox, userID, blockType, convId, shortId, convType, listener);
    }

    @GBridgeMethod(callName = "fetchBlockListUsersInInbox")
    public void fetchBlockListUsersInInbox(@GBridgeParam("inbox") int inbox,
                                           @GBridgeParam("cursor") long cursor,
                                           @GBridgeParam("limit") int limit,
                                           @GBridgeParam("blockType") boolean blockType,
                                           @GBridgeParam("conversationId") String convId,
                                           @GBridgeParam("shortId") long shortId,
                                           @GBridgeParam("conversationType") int convType,
                                           @GBridgeParam GBridgeContext bridgeContext) {
        logI(TAG, "fetchBlockListUsersInInbox");

        IIMService service = ServiceManager.get().getService(IIMService.class);
        IMRequestListener<IMBlockListInfo> listener = new IMRequestListener<IMBlockListInfo>() {
            @Override
            public void onSuccess(IMBlockListInfo result) {
                // A null result replies -9999. Otherwise each non-null user becomes a map that
                // renames createTime to "createAt" and userId to "userID", beside "nextCursor" and
                // "hasMore".
                if (result == null) {
                    callbackResult(bridgeContext, -9999, "result is null");
                } else {
                    Map map = getResultMap(0, "");
                    map.put("nextCursor", result.nextCursor);
                    map.put("hasMore", result.hasMore);
                    if (result.userList != null) {
                        List<HashMap> blockListUsers = new ArrayList<HashMap>();
                        for (IMBlockUserInfo message : result.userList) {
                            if (message == null) continue;
                            HashMap user = new HashMap();
                            user.put("createAt", message.createTime);
                            user.put("userID", message.userId);
                            blockListUsers.add(user);
                        }
                        map.put("blockListUsers", blockListUsers);
                    }
                    callbackToUnity(bridgeContext, wrapAsJson(map));
                }
            }

            @Override
            public void onFailure(com.bytedance.melbevia.module.im.api.model.IMErrorInfo error) {
                callbackResult(bridgeContext, error);
            }
        };
        service.fetchBlockListUsersInInbox(inbox, cursor, limit, blockType, convId, shortId, convType, listener);
    }

    /**
     * One instance for the module's life, so removeTokenListener in logoutIM removes the same
     * listener loginIM added; expiry is sent as an empty JSON event.
     */
    private TokenListener mTokenListener = new TokenListener() {
        @Override
        public void onTokenInvalid() {
            logI(TAG, "onTokenInvalid");
            sendEventToUnity(EVENT_TOKEN_EXPIRED, new JSONObject());
        }
    };

    /**
     * Calls the base methods before sending, then reports the end of message init, with "inbox"
     * set for the per-inbox variant.
     */
    private SdkListener mSdkListener = new SdkListener() {
        @Override
        public void onInboxInitMessageEnd(int inbox) {
            super.onInboxInitMessageEnd(inbox);
            logI(TAG, "onInboxInitMessageEnd:" + inbox);
            HashMap resultMap = new HashMap();
            resultMap.put("inbox", inbox);
            sendEventToUnity(EVENT_INBOXINIT_MESSAGE_END, new JSONObject(resultMap));
        }

        @Override
        public void onInitMessageEnd() {
            super.onInitMessageEnd();
            logI(TAG, "onInboxInitMessage");
            sendEventToUnity(EVENT_INIT_MESSAGE_END, new JSONObject());
        }
    };

    /**
     * Shorthand that leaves "logId" out.
     */
    private static HashMap getResultMap(int code,  String message) {
        return getResultMap(code, message, null);
    }

    /**
     * Builds the common reply map; "logId" is added only when non-null, for example (0, "", null)
     * gives {code: 0, message: ""}.
     */
    private static HashMap getResultMap(int code,  String message, String logId) {
        HashMap hashMap = new HashMap();
        hashMap.put("code", code);
        hashMap.put("message", message);
        if (logId != null) {
            hashMap.put("logId", logId);
        }
        return hashMap;
    }

    /**
     * A null error gives an empty map without "code". Otherwise extraInfo becomes "message", and
     * status, checkCode and checkMsg are added only when non-zero or non-null; an error with code
     * 5 and status 0 has no "status" key.
     */
    private static HashMap getResultMap(IMErrorInfo error) {
        if (error == null) {
            return new HashMap();
        }
        HashMap map = getResultMap(error.code, error.extraInfo, error.logId);
        if (error.status != 0) {
            map.put("status", error.status);
        }
        if (error.checkCode != 0L) {
            map.put("checkCode", error.checkCode);
        }
        if (error.checkMsg != null) {
            map.put("checkMsg", error.checkMsg);
        }
        return map;
    }


    private static int put(Map map, String key, Object value) {
        try {
            map.put(key, value);
        } catch (Exception e) {
            logE(TAG, "map put failed, " + e);
        }
        return 0;
    }

    /**
     * Logs and returns false when JSONObject.put throws, for example on a non-finite number,
     * instead of letting the exception reach the bridge.
     */
    private static boolean put(JSONObject jsonObject, String key, Object value) {
        try {
            jsonObject.put(key, value);
            return true;
        } catch (Exception e) {
            logE(TAG, "jsonObject put failed, " + e);
        }
        return false;
    }

    /**
     * A null map becomes an empty JSON object, so callers never pass null to sendEvent or
     * callBackResult.
     */
    private static JSONObject wrapAsJson(Map map) {
        if (map == null) {
            return new JSONObject();
        }
        return new JSONObject(map);
    }

    private JSONObject serializeToJson(Map map) {
        try {
            return new JSONObject(IMMapUtil.toJson(map));
        } catch (Exception e) {
            logE(TAG, "serializeToJson, " + e);
        }
        return new JSONObject();
    }

    /**
     * Parses a JSON array text into longs through IMMapUtil with a TypeToken; the callers that
     * validate input check the result for null.
     */
    @Nullable
    private List<Long> getAsLongList(String json) {
        return IMMapUtil.fromJson(json, new TypeToken<List<Long>>(){}.getType());
    }

    /**
     * Parses a JSON object text into a string map; for example {"k":"v"} gives a map with key k
     * and value v.
     */
    private Map<String, String> getAsMap(String json) {
        return IMMapUtil.fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
    }

    /**
     * Shared reply for bad arguments, always code -1003 with the given text.
     */
    private void callbackParamError(GBridgeContext bridgeContext, String msg) {
        callbackResult(bridgeContext, -1003, msg);
    }

    /**
     * Builds the standard code and message map and answers the call with it.
     */
    private void callbackResult(GBridgeContext bridgeContext, int code, String msg) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(code, msg)));
    }

    /**
     * Answers with the map from getResultMap(IMErrorInfo), so a null error becomes an empty
     * object.
     */
    private void callbackResult(GBridgeContext bridgeContext, IMErrorInfo errorInfo) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(errorInfo)));
    }

    private void callbackResult(GBridgeContext bridgeContext, int code, String msg, String logId) {
        callbackToUnity(bridgeContext, wrapAsJson(getResultMap(code, msg, logId)));
    }

    /**
     * Shared reply when no IIMService is found, code -9999.
     */
    private void callbackServiceNotFound(GBridgeContext bridgeContext) {
        callbackResult(bridgeContext, -9999, "cannot find IIMService");
    }

    /**
     * A null context returns silently and a null result replies -9999. Otherwise the reply takes
     * code, extraInfo as message and logId from the result, adding "ret" only when withRet is
     * true.
     */
    private void handleCallback(GBridgeContext context, ConversationOpResult result, boolean withRet) {
        if (context == null) {
            return;
        }

        if (result == null) {
            callbackResult(context, -9999, "ConversationOpResult is null");
            return;
        }

        HashMap resultMap = getResultMap(result.code, result.extraInfo, result.logId);
        if (withRet) {
            Map retMap = IMMapUtil.convertConversationOpRet(result);
            resultMap.put("ret", retMap);
        }
        callbackToUnity(context, wrapAsJson(resultMap));
    }

    /**
     * Delegates to IMMapUtil so every conversation operation shares one "ret" layout.
     */
    private static Map convertToMap(ConversationOpResult result) {
        Map retMap = IMMapUtil.convertConversationOpRet(result);
        return retMap;
    }

    /**
     * Delegates to IMMapUtil for the message operation "ret" layout used in send replies and
     * events.
     */
    private static Map convertToMap(MsgOpResult result) {
        Map retMap = IMMapUtil.convertMsgOpRet(result);
        return retMap;
    }

    /**
     * Converts through IMMapUtil, then sets the origin URL: an empty localPath falls back to
     * originUrl, so localPath "" with originUrl "u" gives "u".
     */
    private GMIMImage convert(MsgImgData msgImgData) {
        GMIMImage image = IMMapUtil.convert(msgImgData);
        // localPath has high priority
        image.originImageURL = TextUtils.isEmpty(msgImgData.localPath) ? msgImgData.originUrl :
                msgImgData.localPath;
        return image;
    }

    /**
     * Hands the upload listener to IMMapUtil with the message, which is how the send methods
     * receive upload failures.
     */
    private MsgSendData convertToMsgSendData(GMIMSendMessage message, MediaMsgUploadListener mediaMsgUploadListener) {
        return IMMapUtil.convert(message, mediaMsgUploadListener);
    }

    /**
     * Returns 0 for an empty string or any text Long.parseLong rejects; "42" gives 42 and "abc"
     * gives 0.
     */
    private long getLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Long.parseLong(str);
        } catch (Exception ignore) {}

        return 0;
    }

    /**
     * Writes only while mLogOpen is true, so info logs follow the debug flag or setLogOpen.
     */
    private void logI(String tag, String msg) {
        if (!mLogOpen) return;
        SdkLog.i(tag, msg);
    }

    /**
     * Static so static helpers such as getResultMap's neighbours can log, and it ignores mLogOpen.
     */
    private static void logE(String tag, String msg) {
        SdkLog.e(tag, msg);
    }

    /**
     * Reports the tunnel given at construction, the same one used for all events.
     */
    @Override
    public String getBridgeTunnel() {
        return mTunnel;
    }
}
