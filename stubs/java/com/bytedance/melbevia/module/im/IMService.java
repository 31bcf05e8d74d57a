/*
 * Stand-in for the maker's IM client and its server (IIMService), which are not to be had. One
 * object holds both sides in memory: the server's (users who logged in, conversations with their
 * participants and messages, broadcast rooms, block lists), shared by every user who logs in on
 * this device, and the client's (the user logged in, the configuration, the loaded message windows,
 * the observers and listeners registered). Each call is answered from what it was given and told
 * before; results, observers and listeners are called later on the main thread, as a client's are.
 *
 * The first int of the calls ImModule makes is its inbox (createConversation(inbox, type, ...),
 * sendMessage(inbox, conversationId, type, ...), getConversationAsync(inbox, conversationId, type,
 * ...), joinGroup, the broadcast, user and block list calls), and enterChatRoom gets the game's mode
 * and count: the stand-in reads the arguments in the order its caller passes them (the 046 copy of
 * the module passes the same), not by the interface's parameter names.
 */
package com.bytedance.melbevia.module.im;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.melbevia.module.im.api.IIMService;
import com.bytedance.melbevia.module.im.api.IMConstants;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMConfig;
import com.bytedance.melbevia.module.im.api.listener.BroadcastMsgReceiver;
import com.bytedance.melbevia.module.im.api.listener.ConversationOpListener;
import com.bytedance.melbevia.module.im.api.listener.IMBehavior;
import com.bytedance.melbevia.module.im.api.listener.IMRequestListener;
import com.bytedance.melbevia.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.melbevia.module.im.api.listener.MsgOpListener;
import com.bytedance.melbevia.module.im.api.listener.SdkListener;
import com.bytedance.melbevia.module.im.api.listener.TokenListener;
import com.bytedance.melbevia.module.im.api.model.ConversationOpResult;
import com.bytedance.melbevia.module.im.api.model.IMAttachment;
import com.bytedance.melbevia.module.im.api.model.IMBasicUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMBlockListInfo;
import com.bytedance.melbevia.module.im.api.model.IMBlockUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.model.IMConversationCoreInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversationSettingInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversationUserCount;
import com.bytedance.melbevia.module.im.api.model.IMDetailUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMErrorInfo;
import com.bytedance.melbevia.module.im.api.model.IMMember;
import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.IMMsgPageData;
import com.bytedance.melbevia.module.im.api.model.MsgOpResult;
import com.bytedance.melbevia.module.im.api.model.MsgSendData;
import com.bytedance.melbevia.module.im.api.observer.IIMConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMMessageObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleMessageObserver;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * Most calls change the shared maps at once on the caller's thread and post only their answers and
 * notices. A user's side of a conversation is a View keyed by user and conversation id: visible
 * drops messages up to clearedIndex, ones the user deleted and others' undelivered ones, and
 * window keeps those from loadedFrom, where Long.MAX_VALUE means not loaded. A message takes the
 * next index and stays sender-only until deliver succeeds, which a block either way in a single
 * conversation prevents. lists snapshots the observed lists before a change so listsChanged can
 * tell what moved.
 */
public class IMService implements IIMService {

    private static final int NOT_LOGGED_IN = IMConstants.GenericResultCode.OTHER_ERROR;

    /** A conversation on the server. */
    private static final class Conv {
        String id;
        long shortId;
        int inbox;
        int type;
        String idempotentId;
        long owner;
        String name;
        String desc;
        String icon;
        String notice;
        Map<String, String> coreExt = new HashMap<>();
        boolean dissolved;
        long updatedTime;
        long lastIndex;
        long nextSortOrder;
        final Map<Long, IMMember> members = new LinkedHashMap<>();
        final List<IMMessage> messages = new ArrayList<>(); // oldest first
        final Set<String> senderOnly = new HashSet<>(); // not delivered: seen by their sender only
    }

    /** A user's own side of a conversation (kept while the user has ever been in it). */
    private static final class View {
        long readIndex;
        long clearedIndex;
        long loadedFrom = Long.MAX_VALUE; // the oldest index of the loaded message window
        boolean deleted;
        boolean mute;
        Map<String, String> settingExt = new HashMap<>();
        Map<String, String> localExt = new HashMap<>();
        String draft;
        long draftTime;
        final Set<String> deletedMessages = new HashSet<>();
    }

    /** A broadcast room, found by its number. */
    private static final class Room {
        long id;
        long lastIndex;
        boolean paused;
        final List<IMMessage> messages = new ArrayList<>();
        final Map<BroadcastMsgReceiver, Long> receivers = new LinkedHashMap<>(); // -> next index to hand on
        final Set<Long> users = new HashSet<>();
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    // the server's side
    private final Map<String, Conv> conversations = new LinkedHashMap<>();
    private final Map<String, View> views = new HashMap<>();
    private final Map<Long, Room> rooms = new HashMap<>();
    private final Map<Long, String> profiles = new HashMap<>(); // users who logged in -> basic ext info
    private final Map<Long, Map<Long, Long>> blockLists = new HashMap<>(); // user -> blocked user -> since (s)
    private long nextShortId = 1;
    private long nextMsgId = 1;
    private long lastTime;

    // the client's side
    private long uid;
    private String token;
    private boolean wsConnected;
    private GMIMConfig config = new GMIMConfig();
    private boolean reverseOrder;
    private long broadcastDelay = -1;
    private int requestId;
    private final Map<String, Long> innerCursors = new HashMap<>();
    private final List<TokenListener> tokenListeners = new ArrayList<>();
    private final List<SdkListener> sdkListeners = new ArrayList<>();
    private final Map<String, List<IIMSimpleConversationObserver>> conversationObservers = new LinkedHashMap<>();
    private final Map<String, IIMSimpleMessageObserver> chatRooms = new HashMap<>();

    // ======================================== login ========================================

    @Override
    public void login(Context context, long uid, String token) {
        login(context, uid, token, null);
    }

    @Override
    public void login(Context context, long uid, String token, IMRequestListener<Long> listener) {
        if (TextUtils.isEmpty(token)) {
            fail(listener, IMConstants.GenericResultCode.ACCESS_TOKEN_INVALID, "empty token");
            return;
        }
        if (logIn(uid, listener)) {
            this.token = token;
        }
    }

    @Override
    public void login(long uid, IMRequestListener<Long> listener) {
        logIn(uid, listener);
    }

    private boolean logIn(long newUid, IMRequestListener<Long> listener) {
        if (newUid <= 0) {
            fail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS, "invalid uid " + newUid);
            return false;
        }
        if (uid != 0) {
            fail(listener, IMConstants.GenericResultCode.ALREADY_LOGIN, "already logged in as " + uid);
            return false;
        }
        uid = newUid;
        profiles.put(uid, profileOf(config));
        Set<Integer> inboxes = new TreeSet<>();
        inboxes.add(0);
        for (Conv c : conversations.values()) {
            if (views.containsKey(key(uid, c))) {
                inboxes.add(c.inbox);
            }
        }
        final long loggedIn = uid;
        post(() -> {
            if (listener != null) {
                listener.onSuccess(loggedIn);
            }
            for (int inbox : inboxes) {
                for (SdkListener l : new ArrayList<>(sdkListeners)) {
                    l.onInboxInitMessageEnd(inbox);
                }
            }
            for (SdkListener l : new ArrayList<>(sdkListeners)) {
                l.onInitMessageEnd();
            }
        });
        return true;
    }

    private static String profileOf(GMIMConfig config) {
        try {
            return new JSONObject().put("roleID", config.roleID).put("serverID", config.serverID).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void logout() {
        if (uid == 0) {
            return;
        }
        for (Room room : rooms.values()) {
            room.users.remove(uid);
            room.receivers.clear();
        }
        for (Conv c : conversations.values()) {
            View v = views.get(key(uid, c));
            if (v != null) {
                v.loadedFrom = Long.MAX_VALUE;
            }
        }
        uid = 0;
        token = null;
        wsConnected = false;
        chatRooms.clear();
        conversationObservers.clear();
    }

    /** There are no servers of other environments to point at. */
    @Override
    public void setConfig(String name, String value, boolean hasVer) {
    }

    @Override
    public void setConfig(String name, String value, boolean hasVer, int appName, int section) {
    }

    @Override
    public void setConfig(GMIMConfig config) {
        this.config = config != null ? config : new GMIMConfig();
        if (uid != 0) {
            profiles.put(uid, profileOf(this.config));
        }
    }

    @Override
    public void addTokenListener(TokenListener listener) {
        if (listener != null && !tokenListeners.contains(listener)) {
            tokenListeners.add(listener);
        }
    }

    @Override
    public void removeTokenListener(TokenListener listener) {
        tokenListeners.remove(listener);
    }

    @Override
    public void addSdkListener(SdkListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    @Override
    public void removeSdkListener(SdkListener listener) {
        sdkListeners.remove(listener);
    }

    /** The stand-in writes no log. */
    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void setIMBehavior(IMBehavior imBehavior) {
    }

    @Override
    public long getCurrentUid() {
        return uid;
    }

    @Override
    public int getAppId() {
        return 0;
    }

    /** An empty token makes the current one invalid: the token listeners hear of it. */
    @Override
    public void refreshToken(Context activity, String token) {
        if (uid == 0) {
            return;
        }
        this.token = token;
        if (TextUtils.isEmpty(token)) {
            post(() -> {
                for (TokenListener l : new ArrayList<>(tokenListeners)) {
                    l.onTokenInvalid();
                }
            });
        }
    }

    @Override
    public boolean refreshToken() {
        return uid != 0 && !TextUtils.isEmpty(token);
    }

    @Override
    public void connectWebSocket(Context activity) {
        connectWebSocket();
    }

    @Override
    public boolean connectWebSocket() {
        wsConnected = uid != 0;
        return wsConnected;
    }

    @Override
    public void disconnectWebSocket() {
        wsConnected = false;
    }

    @Override
    public boolean isWebSocketConnected() {
        return wsConnected;
    }

    @Override
    public void setReverseMessageOrder(boolean reverse) {
        reverseOrder = reverse;
    }

    @Override
    public boolean isReverseMessageOrder() {
        return reverseOrder;
    }

    /** There is one server, in memory: no test line (PPE) to switch to. */
    @Override
    public void usePPE(boolean ppeEnable) {
    }

    /** Every message is in memory already: a pull finds nothing new, and there is nothing to poll. */
    @Override
    public void pullNewMessage(int shard) {
    }

    @Override
    public void setPollingIntervalSeconds(double time) {
    }

    @Override
    public void setTokenHost(String tokenHost) {
    }

    /** Conversations one is added to are on the server already. */
    @Override
    public void enableFetchConversationWhenAddedToGroup(boolean enable) {
    }

    // ======================================== conversations ========================================

    @Override
    public void registerConversationObserver(IIMConversationObserver listener) {
    }

    @Override
    public void unregisterConversationObserver(IIMConversationObserver listener) {
    }

    /** An observer of every inbox. */
    @Override
    public void registerConversationObserver(IIMSimpleConversationObserver listener) {
        registerConversationObserver(null, listener);
    }

    @Override
    public void unregisterConversationObserver(IIMSimpleConversationObserver listener) {
        unregisterConversationObserver(null, listener);
    }

    /** Observes the conversations of a data source (the id initWithInboxes answered). */
    @Override
    public void registerConversationObserver(String dataSourceId, IIMSimpleConversationObserver listener) {
        List<IIMSimpleConversationObserver> list = conversationObservers.get(dataSourceId);
        if (list == null) {
            list = new ArrayList<>();
            conversationObservers.put(dataSourceId, list);
        }
        if (listener != null && !list.contains(listener)) {
            list.add(listener);
        }
    }

    @Override
    public void unregisterConversationObserver(String dataSourceId, IIMSimpleConversationObserver listener) {
        List<IIMSimpleConversationObserver> list = conversationObservers.get(dataSourceId);
        if (list != null) {
            list.remove(listener);
            if (list.isEmpty()) {
                conversationObservers.remove(dataSourceId);
            }
        }
    }

    @Override
    public void syncConversationList() {
        Map<String, List<String>> lists = lists();
        for (Map.Entry<String, List<IIMSimpleConversationObserver>> e : conversationObservers.entrySet()) {
            List<String> ids = lists.get(e.getKey());
            for (IIMSimpleConversationObserver o : new ArrayList<>(e.getValue())) {
                post(() -> o.onConversationListChange(ids, ids));
            }
        }
    }

    /** The data source of these inboxes: its id names them ("0" or "0,2"); none for no inbox. */
    @Override
    public String initWithInboxes(List<Long> inboxList) {
        if (inboxList == null || inboxList.isEmpty()) {
            return null;
        }
        Set<Long> sorted = new TreeSet<>(inboxList);
        return TextUtils.join(",", sorted);
    }

    @Override
    public List<IMConversation> getConversationList(boolean reload) {
        return conversationsOf(null);
    }

    @Override
    public List<IMConversation> getConversationList(String dataSourceId) {
        return conversationsOf(dataSourceId);
    }

    private List<IMConversation> conversationsOf(String dataSourceId) {
        List<IMConversation> list = new ArrayList<>();
        for (String id : ids(dataSourceId)) {
            list.add(build(conversations.get(id)));
        }
        return list;
    }

    @Override
    public IMConversation getConversation(String conversationId) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        return v == null || v.deleted ? null : build(c);
    }

    @Override
    public void getConversationAsync(int inbox, String conversationId, int conversationType,
                                     IMRequestListener<IMConversation> listener) {
        Conv c = conversations.get(conversationId);
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
        } else if (c == null) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
        } else {
            IMConversation conversation = build(c);
            post(() -> listener.onSuccess(conversation));
        }
    }

    @Override
    public int getConversationCount() {
        return ids(null).size();
    }

    @Override
    public int getConversationCount(String dataSourceId) {
        return ids(dataSourceId).size();
    }

    @Override
    public IMConversation getConversationByPosition(int position) {
        return getConversationByPosition(null, position);
    }

    @Override
    public IMConversation getConversationByPosition(String dataSourceId, int position) {
        List<String> ids = ids(dataSourceId);
        return position < 0 || position >= ids.size() ? null : build(conversations.get(ids.get(position)));
    }

    @Override
    public void saveDraft(String conversationId, String draft) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null) {
            return;
        }
        v.draft = draft;
        v.draftTime = TextUtils.isEmpty(draft) ? 0 : now();
        conversationUpdated(c);
    }

    @Override
    public void markRead(String conversationId) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v != null) {
            v.readIndex = c.lastIndex;
            conversationUpdated(c);
        }
    }

    @Override
    public void markRead(String conversationId, String messageId, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        IMMessage message = v == null ? null : find(visible(c, v), messageId);
        if (v == null) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
        } else if (message == null) {
            fail(listener, IMConstants.GenericResultCode.MESSAGE_NOT_FOUND, "no message " + messageId);
        } else {
            v.readIndex = Math.max(v.readIndex, message.index);
            conversationUpdated(c);
            post(() -> listener.onSuccess(true));
        }
    }

    @Override
    public void setConversationRead(String conversationId) {
        markRead(conversationId);
    }

    @Override
    public void updateConversation(String conversationId, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, false)) {
            done(listener, c);
        }
    }

    @Override
    public void setConversationName(String conversationId, String name, Map<String, String> extMap,
                                    ConversationOpListener listener) {
        change(conversationId, listener, true, c -> c.name = name);
    }

    @Override
    public void setConversationDesc(String conversationId, String desc, Map<String, String> extMap,
                                    ConversationOpListener listener) {
        change(conversationId, listener, true, c -> c.desc = desc);
    }

    @Override
    public void setConversationIcon(String conversationId, String icon, Map<String, String> extMap,
                                    ConversationOpListener listener) {
        change(conversationId, listener, true, c -> c.icon = icon);
    }

    @Override
    public void setConversationNotice(String conversationId, String notice, Map<String, String> extMap,
                                      ConversationOpListener listener) {
        change(conversationId, listener, true, c -> c.notice = notice);
    }

    @Override
    public void setConversationLocalExt(String conversationId, Map<String, String> localExtMap,
                                        ConversationOpListener listener) {
        change(conversationId, listener, false, c -> putAll(views.get(key(uid, c)).localExt, localExtMap));
    }

    @Override
    public void setConversationCoreExt(String conversationId, Map<String, String> coreExtMap,
                                       ConversationOpListener listener) {
        change(conversationId, listener, true, c -> putAll(c.coreExt, coreExtMap));
    }

    @Override
    public void setConversationSettingExt(String conversationId, Map<String, String> conversationExtT,
                                          ConversationOpListener listener) {
        change(conversationId, listener, false, c -> putAll(views.get(key(uid, c)).settingExt, conversationExtT));
    }

    /**
     * A single conversation (type 1) has one other participant and is made once for a pair in an
     * inbox; a group (type 2) is owned by its maker, and one made again with the same idempotent id
     * is the one made before.
     */
    @Override
    public void createConversation(int inbox, int type, List<Long> initMembers, String idempotentId,
                                   Map<String, String> conversationExt, ConversationOpListener listener) {
        if (uid == 0) {
            opFail(listener, NOT_LOGGED_IN, "not logged in");
            return;
        }
        Set<Long> others = new TreeSet<>();
        if (initMembers != null) {
            for (Long member : initMembers) {
                if (member != null && member > 0 && member != uid) {
                    others.add(member);
                }
            }
        }
        if (type != IMConstants.ConversationType.SINGLE && type != IMConstants.ConversationType.GROUP) {
            opFail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS,
                    "conversation type " + type + " is neither 1 (single) nor 2 (group)");
            return;
        }
        if (type == IMConstants.ConversationType.SINGLE && others.size() != 1) {
            opFail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS,
                    "a single conversation has one other participant, not " + others.size());
            return;
        }
        Map<String, List<String>> before = lists();
        Conv c = null;
        for (Conv old : conversations.values()) {
            boolean samePair = type == IMConstants.ConversationType.SINGLE && old.type == type
                    && old.members.size() == 2 && old.members.containsKey(uid)
                    && old.members.containsKey(others.iterator().next());
            boolean sameRequest = type == IMConstants.ConversationType.GROUP && old.type == type
                    && !TextUtils.isEmpty(idempotentId) && idempotentId.equals(old.idempotentId) && old.owner == uid;
            if (old.inbox == inbox && (samePair || sameRequest)) {
                c = old;
            }
        }
        if (c == null) {
            c = new Conv();
            c.shortId = nextShortId++;
            c.id = inbox + ":" + type + ":" + c.shortId;
            c.inbox = inbox;
            c.type = type;
            c.idempotentId = idempotentId;
            c.owner = uid;
            putAll(c.coreExt, conversationExt);
            c.updatedTime = now();
            conversations.put(c.id, c);
            join(c, uid, type == IMConstants.ConversationType.GROUP ? IMConstants.MemberRole.OWNER
                    : IMConstants.MemberRole.NORMAL);
            for (long other : others) {
                join(c, other, IMConstants.MemberRole.NORMAL);
            }
        }
        views.get(key(uid, c)).deleted = false;
        listsChanged(before);
        done(listener, c);
    }

    @Override
    public void deleteConversation(String conversationId, boolean clearMessages, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null || v.deleted) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            return;
        }
        Map<String, List<String>> before = lists();
        v.deleted = true;
        if (clearMessages) {
            v.clearedIndex = c.lastIndex;
        }
        listsChanged(before);
        post(() -> listener.onSuccess(true));
    }

    @Override
    public void clearConversationMsg(String conversationId, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null || v.deleted) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            return;
        }
        List<String> gone = uuids(window(c, v));
        v.clearedIndex = c.lastIndex;
        if (!gone.isEmpty()) {
            messagesChanged(c, IMConstants.MsgListUpdateReason.DELETE, new ArrayList<>(), gone);
        }
        conversationUpdated(c);
        post(() -> listener.onSuccess(true));
    }

    /** Only the owner or an admin of a group adds participants. */
    @Override
    public void addMembers(String conversationId, List<Long> members, Map<String, String> extMap,
                           IMRequestListener<List<IMMember>> listener) {
        Conv c = conversations.get(conversationId);
        if (!mayManage(c, listener, "adds participants")) {
            return;
        }
        List<IMMember> added = new ArrayList<>();
        for (Long member : members) {
            if (member != null && member > 0 && !c.members.containsKey(member)) {
                added.add(join(c, member, IMConstants.MemberRole.NORMAL));
            }
        }
        membersUpdated(c);
        post(() -> listener.onSuccess(added));
    }

    @Override
    public void joinGroup(int inbox, String conversationId, Map<String, String> extMap,
                          IMRequestListener<IMMember> listener) {
        Conv c = conversations.get(conversationId);
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
        } else if (c == null || c.type != IMConstants.ConversationType.GROUP || c.dissolved) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no group " + conversationId);
        } else {
            Map<String, List<String>> before = lists();
            IMMember member = c.members.get(uid);
            if (member == null) {
                member = join(c, uid, IMConstants.MemberRole.NORMAL);
                membersUpdated(c);
            }
            views.get(key(uid, c)).deleted = false;
            listsChanged(before);
            IMMember joined = member;
            post(() -> listener.onSuccess(joined));
        }
    }

    /** Only the owner or an admin of a group removes participants; the owner stays. */
    @Override
    public void removeMembers(String conversationId, List<Long> members, Map<String, String> extMap,
                              IMRequestListener<List<IMMember>> listener) {
        Conv c = conversations.get(conversationId);
        if (!mayManage(c, listener, "removes participants")) {
            return;
        }
        List<IMMember> removed = new ArrayList<>();
        for (Long member : members) {
            if (member != null && member != c.owner && c.members.containsKey(member)) {
                removed.add(c.members.remove(member));
            }
        }
        membersUpdated(c);
        post(() -> listener.onSuccess(removed));
    }

    @Override
    public void leaveConversation(String conversationId, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, true)) {
            Map<String, List<String>> before = lists();
            c.members.remove(uid);
            listsChanged(before);
            membersUpdated(c);
            done(listener, c);
        }
    }

    /** Only the owner dissolves a group. */
    @Override
    public void dissolveConversation(String conversationId, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, true)) {
            if (c.owner != uid) {
                opFail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "only the owner dissolves the group");
                return;
            }
            Map<String, List<String>> before = lists();
            c.dissolved = true;
            listsChanged(before);
            conversationUpdated(c);
            done(listener, c);
        }
    }

    /** Only the owner gives roles. */
    @Override
    public void setMemberRole(String conversationId, long userId, int role, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, true)) {
            IMMember member = c.members.get(userId);
            if (c.owner != uid) {
                opFail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "only the owner gives roles");
            } else if (member == null) {
                opFail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS, userId + " is no participant");
            } else {
                member.role = role;
                membersUpdated(c);
                done(listener, c);
            }
        }
    }

    @Override
    public void setMemberName(String conversationId, long userId, String name, ConversationOpListener listener) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, true)) {
            IMMember member = c.members.get(userId);
            if (member == null) {
                opFail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS, userId + " is no participant");
            } else {
                member.alias = name;
                membersUpdated(c);
                done(listener, c);
            }
        }
    }

    @Override
    public void setConversationMute(String conversationId, boolean mute, ConversationOpListener listener) {
        change(conversationId, listener, false, c -> views.get(key(uid, c)).mute = mute);
    }

    @Override
    public void getConversationMembers(String conversationId, IMRequestListener<List<IMMember>> listener) {
        Conv c = conversations.get(conversationId);
        if (c == null || !views.containsKey(key(uid, c))) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            return;
        }
        List<IMMember> members = new ArrayList<>(c.members.values());
        post(() -> listener.onSuccess(members));
    }

    // ======================================== messages ========================================

    @Override
    public int enterChatRoom(String conversationId, IIMMessageObserver listener) {
        return enterChatRoom(conversationId, IMConstants.MsgInitMode.LATEST, 0, (IIMSimpleMessageObserver) null);
    }

    @Override
    public int enterChatRoom(String conversationId, int mode, int count, IIMMessageObserver listener) {
        return enterChatRoom(conversationId, mode, count, (IIMSimpleMessageObserver) null);
    }

    @Override
    public int enterChatRoom(String conversationId, IIMSimpleMessageObserver listener) {
        return enterChatRoom(conversationId, IMConstants.MsgInitMode.LATEST, 0, listener);
    }

    /**
     * Loads the message window (if not loaded yet): the latest messages (mode 0) or from the first
     * unread one on (mode 1), at least count of them (the configuration's initialMessageCount when
     * count is not above 0); the observer hears of the window (reason INIT) and of every change.
     */
    @Override
    public int enterChatRoom(String conversationId, int mode, int count, IIMSimpleMessageObserver listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null) {
            return 0;
        }
        if (v.loadedFrom == Long.MAX_VALUE) {
            load(c, v, mode, count);
        }
        if (listener != null) {
            chatRooms.put(conversationId, listener);
        }
        messagesChanged(c, IMConstants.MsgListUpdateReason.INIT, uuids(window(c, v)), new ArrayList<>());
        return ++requestId;
    }

    @Override
    public void exitChatRoom(String conversationId) {
        chatRooms.remove(conversationId);
    }

    @Override
    public void resumeChatRoom(String conversationId) {
    }

    @Override
    public void stopChatRoom(String conversationId) {
        chatRooms.remove(conversationId);
    }

    @Override
    public List<IMMessage> getMessageList(String conversationId) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        return v == null ? new ArrayList<>() : window(c, v);
    }

    @Override
    public void loadOldMessages(String conversationId) {
        loadOldMessages(conversationId, null);
    }

    /** Adds the configuration's messageCountPerPage older messages to the window. */
    @Override
    public void loadOldMessages(String conversationId, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
            return;
        }
        List<IMMessage> older = new ArrayList<>();
        for (IMMessage m : visible(c, v)) {
            if (m.index < v.loadedFrom) {
                older.add(m);
            }
        }
        int page = Math.max(config.messageCountPerPage, 1);
        List<IMMessage> added = older.subList(Math.max(older.size() - page, 0), older.size());
        if (!added.isEmpty()) {
            v.loadedFrom = added.get(0).index;
            List<IMMessage> newestFirst = new ArrayList<>(added);
            Collections.reverse(newestFirst);
            messagesChanged(c, IMConstants.MsgListUpdateReason.HISTORY, uuids(ordered(newestFirst)), new ArrayList<>());
        }
        boolean more = !added.isEmpty();
        if (listener != null) {
            post(() -> listener.onSuccess(more));
        }
    }

    @Override
    public void loadNewMessages(String conversationId) {
        loadNewMessages(conversationId, null);
    }

    /** The window always reaches the newest message: nothing newer to load. */
    @Override
    public void loadNewMessages(String conversationId, IMRequestListener<Boolean> listener) {
        Conv c = conversations.get(conversationId);
        if (c == null || !views.containsKey(key(uid, c))) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
        } else if (listener != null) {
            post(() -> listener.onSuccess(false));
        }
    }

    @Override
    public void getMessage(String conversationId, String messageId, IMRequestListener<IMMessage> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        IMMessage message = v == null ? null : find(visible(c, v), messageId);
        if (message == null) {
            fail(listener, IMConstants.GenericResultCode.MESSAGE_NOT_FOUND, "no message " + messageId);
        } else {
            post(() -> listener.onSuccess(message));
        }
    }

    /** A message of the loaded window. */
    @Override
    public IMMessage getLoadMessage(String conversationId, String loadMessageId) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        return v == null ? null : find(window(c, v), loadMessageId);
    }

    @Override
    public String sendMessage(String conversationId, MsgSendData msg, MsgOpListener listener) {
        IMMessage message = send(conversations.get(conversationId), conversationId, msg, false, listener);
        return message == null ? null : message.uuid;
    }

    @Override
    public String sendMessage(String conversationId, IMMessage msg, MediaMsgUploadListener uploadListener,
                              MsgOpListener listener) {
        return sendMessage(conversationId, sendData(msg, uploadListener), listener);
    }

    @Override
    public void sendMessage(int inbox, String conversationId, int conversationType, MsgSendData msg,
                            MsgOpListener listener) {
        sendMessage(conversationId, msg, listener);
    }

    @Override
    public void sendMessage(int inbox, String conversationId, int conversationType, IMMessage msg,
                            MediaMsgUploadListener uploadListener, MsgOpListener listener) {
        sendMessage(conversationId, sendData(msg, uploadListener), listener);
    }

    /** Adds a message for its sender only, as one sent already. */
    @Override
    public String addMessage(String conversationId, MsgSendData msg, MsgOpListener listener) {
        IMMessage message = send(conversations.get(conversationId), conversationId, msg, true, listener);
        return message == null ? null : message.uuid;
    }

    @Override
    public void addMessage(int inbox, String conversationId, int conversationType, MsgSendData msg,
                           MsgOpListener listener) {
        addMessage(conversationId, msg, listener);
    }

    @Override
    public void resendMessage(String conversationId, String msgId, MsgOpListener listener) {
        resendMessage(conversationId, msgId, listener, null);
    }

    /** Sends a message that failed again; one that was sent answers success again. */
    @Override
    public void resendMessage(String conversationId, String msgId, MsgOpListener listener,
                              MediaMsgUploadListener uploadListener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        IMMessage message = v == null ? null : find(visible(c, v), msgId);
        if (c == null || v == null) {
            opResult(listener, IMConstants.MsgOpResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId, null);
        } else if (message == null || message.sender != uid) {
            opResult(listener, IMConstants.MsgOpResultCode.INVALID_PARAM, "no message " + msgId + " of yours", null);
        } else if (message.msgStatus == IMConstants.MsgSendStatus.SUCCESS) {
            opResult(listener, IMConstants.MsgOpResultCode.SUCCESS, "", message);
        } else {
            Map<String, List<String>> before = lists();
            message.msgStatus = IMConstants.MsgSendStatus.SENDING;
            upload(message, uploadListener);
            if (message.msgStatus != IMConstants.MsgSendStatus.FAIL) {
                deliver(c, message, listener);
            }
            listsChanged(before);
            conversationUpdated(c);
        }
    }

    /** The sender, or an owner or admin of the group, recalls a message; in a broadcast room it goes. */
    @Override
    public void recallMessage(String conversationId, String messageId, IMRequestListener<IMMessage> listener) {
        Conv c = conversations.get(conversationId);
        Room room = c == null ? rooms.get(number(conversationId)) : null;
        if (room != null) {
            IMMessage message = find(room.messages, messageId);
            if (message == null) {
                fail(listener, IMConstants.GenericResultCode.MESSAGE_NOT_FOUND, "no message " + messageId);
            } else if (message.sender != uid) {
                fail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "only its sender recalls a broadcast message");
            } else {
                room.messages.remove(message);
                for (BroadcastMsgReceiver receiver : new ArrayList<>(room.receivers.keySet())) {
                    post(() -> receiver.onDeleteBroadcastMsg(conversationId, message.index));
                }
                post(() -> listener.onSuccess(message));
            }
            return;
        }
        View v = c == null ? null : views.get(key(uid, c));
        IMMessage message = v == null ? null : find(visible(c, v), messageId);
        IMMember self = c == null ? null : c.members.get(uid);
        if (v == null) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
        } else if (message == null) {
            fail(listener, IMConstants.GenericResultCode.MESSAGE_NOT_FOUND, "no message " + messageId);
        } else if (message.sender != uid && (self == null || (self.role != IMConstants.MemberRole.OWNER
                && self.role != IMConstants.MemberRole.ADMIN))) {
            fail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "only its sender, an owner or an admin recalls a message");
        } else {
            message.recalled = true;
            message.recalledContent = message.content;
            message.content = "{}";
            message.recallerUserID = uid;
            message.recallerRole = self != null ? self.role : IMConstants.MemberRole.NORMAL;
            messageUpdated(c, message);
            conversationUpdated(c);
            post(() -> listener.onSuccess(message));
        }
    }

    @Override
    public void deleteMessage(String conversationId, String messageId, MsgOpListener listener) {
        deleteMessage(conversationId, messageId, new IMRequestListener<IMMessage>() {
            @Override
            public void onSuccess(IMMessage message) {
                listener.onResult(new MsgOpResult(IMConstants.MsgOpResultCode.SUCCESS, 0, null), message);
            }

            @Override
            public void onFailure(IMErrorInfo error) {
                listener.onResult(new MsgOpResult(IMConstants.MsgOpResultCode.INVALID_PARAM, 0, null, error.extraInfo), null);
            }
        });
    }

    /** Deletes a message for the user logged in. */
    @Override
    public void deleteMessage(String conversationId, String messageId, IMRequestListener<IMMessage> listener) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        IMMessage message = v == null ? null : find(visible(c, v), messageId);
        if (v == null) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId);
        } else if (message == null) {
            fail(listener, IMConstants.GenericResultCode.MESSAGE_NOT_FOUND, "no message " + messageId);
        } else {
            boolean inWindow = message.index >= v.loadedFrom;
            v.deletedMessages.add(message.uuid);
            if (inWindow) {
                List<String> gone = new ArrayList<>();
                gone.add(message.uuid);
                messagesChanged(c, IMConstants.MsgListUpdateReason.DELETE, new ArrayList<>(), gone);
            }
            conversationUpdated(c);
            post(() -> listener.onSuccess(message));
        }
    }

    @Override
    public int getMessageCount(String conversationId) {
        return getMessageList(conversationId).size();
    }

    @Override
    public IMMessage getMessageByPosition(String conversationId, int position) {
        List<IMMessage> list = getMessageList(conversationId);
        return position < 0 || position >= list.size() ? null : list.get(position);
    }

    @Override
    public int getMessagePosition(String conversationId, String message) {
        return uuids(getMessageList(conversationId)).indexOf(message);
    }

    @Override
    public void initMessageList(String conversationId) {
        initMessageList(conversationId, IMConstants.MsgInitMode.LATEST, 0);
    }

    @Override
    public void initMessageList(String conversationId, int mode, int waterMark) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        if (v != null) {
            load(c, v, mode, 0);
        }
    }

    @Override
    public boolean hasOlderMessages(String conversationId) {
        Conv c = conversations.get(conversationId);
        View v = c == null ? null : views.get(key(uid, c));
        return v != null && hasMore(c, v);
    }

    // ======================================== broadcast rooms ========================================

    /**
     * A room is found by its number (above 0); the message reaches the room's receivers after the
     * throttle delay (setBroadcastReceiveInterval, else the configuration's broadCastThrottleDelay).
     */
    @Override
    public String broadcastSendMessage(int inbox, long roomId, MsgSendData msg, MsgOpListener listener) {
        if (uid == 0) {
            opResult(listener, IMConstants.MsgOpResultCode.OTHER_ERROR, "not logged in", null);
            return null;
        }
        if (roomId <= 0) {
            opResult(listener, IMConstants.MsgOpResultCode.CONVERSATION_NOT_FOUND, "no broadcast room " + roomId, null);
            return null;
        }
        if (msg == null || TextUtils.isEmpty(msg.content)) {
            opResult(listener, IMConstants.MsgOpResultCode.INVALID_PARAM, "empty message", null);
            return null;
        }
        Room room = room(roomId);
        IMMessage message = message(String.valueOf(roomId), roomId, IMConstants.ConversationType.BROADCAST, msg);
        message.index = ++room.lastIndex;
        message.orderIndex = message.index;
        if (message.msgStatus == IMConstants.MsgSendStatus.FAIL) {
            return message.uuid; // the upload failed: its listener heard of it
        }
        message.msgId = nextMsgId++;
        message.msgStatus = IMConstants.MsgSendStatus.SUCCESS;
        room.messages.add(message);
        main.postDelayed(() -> {
            if (listener != null) {
                MsgOpResult result = new MsgOpResult(IMConstants.MsgOpResultCode.SUCCESS, 0, null, "");
                result.messageIdentifier = message.uuid;
                listener.onResult(result, message);
            }
            handOn(room);
        }, broadcastDelay >= 0 ? broadcastDelay : config.broadCastThrottleDelay);
        return message.uuid;
    }

    @Override
    public String broadcastSendMessage(int inbox, IMMessage msg, MediaMsgUploadListener uploadListener,
                                       MsgOpListener listener) {
        return broadcastSendMessage(inbox, msg == null ? 0 : number(msg.conversationId), sendData(msg, uploadListener), listener);
    }

    /** The room's messages from the cursor on (0: from the first), at most limit of them. */
    @Override
    public void broadcastRecvNewMessage(int inbox, long roomId, long cursor, long limit,
                                        IMRequestListener<IMMsgPageData> listener) {
        if (roomId <= 0) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no broadcast room " + roomId);
            return;
        }
        Room room = room(roomId);
        List<IMMessage> page = new ArrayList<>();
        long max = limit > 0 ? limit : config.broadCastPollingLimit;
        for (IMMessage m : room.messages) {
            if (m.index >= cursor && page.size() < max) {
                page.add(m);
            }
        }
        IMMsgPageData data = page(room, page, cursor);
        post(() -> listener.onSuccess(data));
    }

    @Override
    public void broadcastRecvNewMessage(int inbox, long roomId, long cursor, long limit, boolean onFetch,
                                        IMRequestListener<IMMsgPageData> listener) {
        broadcastRecvNewMessage(inbox, roomId, cursor, limit, listener);
    }

    @Override
    public void startReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver listener) {
        long roomId = number(conversationId);
        if (roomId > 0 && listener != null) {
            Room room = room(roomId);
            room.receivers.put(listener, room.lastIndex + 1);
        }
    }

    @Override
    public void stopReceiveBroadcastMessage(String conversationId, BroadcastMsgReceiver listener) {
        Room room = rooms.get(number(conversationId));
        if (room != null) {
            room.receivers.remove(listener);
        }
    }

    @Override
    public void setBroadcastReceiveInterval(long broadcastReceiveInterval) {
        broadcastDelay = broadcastReceiveInterval;
    }

    @Override
    public void setBroadcastInnerCursor(String serverId, long cursor) {
        innerCursors.put(serverId, cursor);
    }

    /**
     * The user is in the room until exiting; the receiver gets the room's latest messages (from the
     * inner cursor set, else the configuration's broadCastPollingLimit of them) and every new one.
     */
    @Override
    public void enterBroadcastChatRoom(int inbox, String serverId, BroadcastMsgReceiver receiveListener) {
        long roomId = number(serverId);
        if (uid == 0 || roomId <= 0 || receiveListener == null) {
            return;
        }
        Room room = room(roomId);
        room.users.add(uid);
        Long cursor = innerCursors.get(serverId);
        long from = cursor != null ? cursor
                : Math.max(room.lastIndex - Math.max(config.broadCastPollingLimit, 1) + 1, 1);
        room.receivers.put(receiveListener, from);
        handOn(room);
    }

    @Override
    public void exitBroadcastChatRoom(String serverId) {
        Room room = rooms.get(number(serverId));
        if (room != null) {
            room.users.remove(uid);
            room.receivers.clear();
        }
    }

    /** Resuming hands on what came while paused when asked to, else skips it. */
    @Override
    public void resumeBroadcastChatRoom(String serverId, boolean requestOfflineData) {
        Room room = rooms.get(number(serverId));
        if (room == null) {
            return;
        }
        room.paused = false;
        if (!requestOfflineData) {
            for (Map.Entry<BroadcastMsgReceiver, Long> e : room.receivers.entrySet()) {
                e.setValue(room.lastIndex + 1);
            }
        }
        handOn(room);
    }

    @Override
    public void pauseBroadcastChatRoom(String serverId) {
        Room room = rooms.get(number(serverId));
        if (room != null) {
            room.paused = true;
        }
    }

    /** Broadcast rooms (type 4) count the users in them; other conversations their participants. */
    @Override
    public void getUserCount(int inbox, List<IMConversationUserCount> shortIDList,
                             IMRequestListener<List<IMConversationUserCount>> listener) {
        List<IMConversationUserCount> counts = new ArrayList<>();
        for (IMConversationUserCount asked : shortIDList) {
            IMConversationUserCount count = new IMConversationUserCount();
            count.conversationShortId = asked.conversationShortId;
            count.conversationType = asked.conversationType;
            if (asked.conversationType == IMConstants.ConversationType.BROADCAST) {
                Room room = rooms.get(asked.conversationShortId);
                count.count = room == null ? 0 : room.users.size();
            } else {
                for (Conv c : conversations.values()) {
                    if (c.shortId == asked.conversationShortId) {
                        count.count = c.members.size();
                    }
                }
            }
            counts.add(count);
        }
        post(() -> listener.onSuccess(counts));
    }

    // ======================================== users ========================================

    @Override
    public void getUserInfo(long openID, IMRequestListener<IMDetailUserInfo> listener) {
        fetchUserInfoInInbox(0, openID, listener);
    }

    /**
     * A user the server knows (one who logged in, or a participant): the basic ext info holds the
     * role and server ids of the configuration the user last logged in with.
     */
    @Override
    public void fetchUserInfoInInbox(int inbox, long userId, IMRequestListener<IMDetailUserInfo> listener) {
        boolean known = profiles.containsKey(userId);
        for (Conv c : conversations.values()) {
            known |= c.members.containsKey(userId);
        }
        if (!known) {
            fail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "no user " + userId);
            return;
        }
        IMDetailUserInfo info = new IMDetailUserInfo(null, null, profiles.get(userId), null);
        post(() -> listener.onSuccess(info));
    }

    @Override
    public void modifyUsersBlockList(int inbox, List<Long> others, boolean block, IMRequestListener<List<Long>> listener) {
        modifyUsersBlockList(inbox, others, block, false, null, 0, 0, listener);
    }

    @Override
    public void fetchUserBlockStatusInInbox(int inbox, long other, IMRequestListener<Boolean> listener) {
        fetchUserBlockStatusInInbox(inbox, other, false, null, 0, 0, listener);
    }

    @Override
    public void fetchBlockListUsersInInbox(int inbox, long cursor, int limit, IMRequestListener<IMBlockListInfo> listener) {
        fetchBlockListUsersInInbox(inbox, cursor, limit, false, null, 0, 0, listener);
    }

    /** Answers the users whose state changed. */
    @Override
    public void modifyUsersBlockList(int inbox, List<Long> others, boolean block, boolean blockType,
                                     String conversationId, long shortId, int conversationType,
                                     IMRequestListener<List<Long>> listener) {
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<Long, Long> blocked = blockList(uid);
        List<Long> modified = new ArrayList<>();
        for (Long other : others) {
            if (other == null || other <= 0 || other == uid) {
                continue;
            }
            if (block && !blocked.containsKey(other)) {
                blocked.put(other, System.currentTimeMillis() / 1000);
                modified.add(other);
            } else if (!block && blocked.remove(other) != null) {
                modified.add(other);
            }
        }
        post(() -> listener.onSuccess(modified));
    }

    @Override
    public void fetchUserBlockStatusInInbox(int inbox, long other, boolean blockType, String conversationId,
                                            long shortId, int conversationType, IMRequestListener<Boolean> listener) {
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
            return;
        }
        boolean blocked = blockList(uid).containsKey(other);
        post(() -> listener.onSuccess(blocked));
    }

    /** The block list in the order blocked, limit users (20 when not above 0) from the cursor on. */
    @Override
    public void fetchBlockListUsersInInbox(int inbox, long cursor, int limit, boolean blockType,
                                           String conversationId, long shortId, int conversationType,
                                           IMRequestListener<IMBlockListInfo> listener) {
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<IMBlockUserInfo> all = new ArrayList<>();
        for (Map.Entry<Long, Long> e : blockList(uid).entrySet()) {
            IMBlockUserInfo user = new IMBlockUserInfo();
            user.userId = e.getKey();
            user.createTime = e.getValue();
            all.add(user);
        }
        int from = (int) Math.min(Math.max(cursor, 0), all.size());
        int to = Math.min(from + (limit > 0 ? limit : 20), all.size());
        IMBlockListInfo info = new IMBlockListInfo();
        info.userList = new ArrayList<>(all.subList(from, to));
        info.nextCursor = to;
        info.hasMore = to < all.size();
        post(() -> listener.onSuccess(info));
    }

    // ======================================== helpers ========================================

    private void post(Runnable r) {
        main.post(r);
    }

    private long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String key(long user, Conv c) {
        return user + ":" + c.id;
    }

    private static long number(String id) {
        try {
            return Long.parseLong(id);
        } catch (Exception e) {
            return 0;
        }
    }

    private static void putAll(Map<String, String> to, Map<String, String> from) {
        if (from != null) {
            to.putAll(from);
        }
    }

    private Map<Long, Long> blockList(long user) {
        Map<Long, Long> list = blockLists.get(user);
        if (list == null) {
            list = new LinkedHashMap<>();
            blockLists.put(user, list);
        }
        return list;
    }

    private Room room(long id) {
        Room room = rooms.get(id);
        if (room == null) {
            room = new Room();
            room.id = id;
            rooms.put(id, room);
        }
        return room;
    }

    private IMMember join(Conv c, long user, int role) {
        IMMember member = new IMMember();
        member.uid = user;
        member.conversationId = c.id;
        member.sortOrder = c.nextSortOrder++;
        member.role = role;
        c.members.put(user, member);
        View v = views.get(key(user, c));
        if (v == null) {
            views.put(key(user, c), new View());
        } else {
            v.deleted = false;
        }
        return member;
    }

    private <T> void fail(IMRequestListener<T> listener, int code, String message) {
        if (listener != null) {
            IMErrorInfo error = new IMErrorInfo();
            error.code = code;
            error.extraInfo = message;
            post(() -> listener.onFailure(error));
        }
    }

    private void opFail(ConversationOpListener listener, int code, String message) {
        ConversationOpResult result = new ConversationOpResult(code);
        result.extraInfo = message;
        post(() -> listener.onResult(result, null));
    }

    private void done(ConversationOpListener listener, Conv c) {
        ConversationOpResult result = new ConversationOpResult(IMConstants.GenericResultCode.SUCCESS);
        result.extraInfo = "";
        IMConversation conversation = build(c);
        post(() -> listener.onResult(result, conversation));
    }

    /** Changes the conversation when check lets the user, then tells of the change and answers it. */
    private void change(String conversationId, ConversationOpListener listener, boolean participant, java.util.function.Consumer<Conv> change) {
        Conv c = conversations.get(conversationId);
        if (check(c, listener, participant)) {
            change.accept(c);
            conversationUpdated(c);
            done(listener, c);
        }
    }

    /** The conversation is there for the user logged in (and, when asked, the user takes part). */
    private boolean check(Conv c, ConversationOpListener listener, boolean participant) {
        if (uid == 0) {
            opFail(listener, NOT_LOGGED_IN, "not logged in");
        } else if (c == null || !views.containsKey(key(uid, c))) {
            opFail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation");
        } else if (participant && (!c.members.containsKey(uid) || c.dissolved)) {
            opFail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "not a participant of " + c.id);
        } else {
            return true;
        }
        return false;
    }

    private boolean mayManage(Conv c, IMRequestListener<List<IMMember>> listener, String what) {
        IMMember self = c == null ? null : c.members.get(uid);
        if (uid == 0) {
            fail(listener, NOT_LOGGED_IN, "not logged in");
        } else if (c == null || !views.containsKey(key(uid, c)) || c.dissolved) {
            fail(listener, IMConstants.GenericResultCode.CONVERSATION_NOT_FOUND, "no conversation");
        } else if (c.type != IMConstants.ConversationType.GROUP) {
            fail(listener, IMConstants.GenericResultCode.ILLEGAL_PARAMETERS, "only a group " + what);
        } else if (self == null || (self.role != IMConstants.MemberRole.OWNER && self.role != IMConstants.MemberRole.ADMIN)) {
            fail(listener, IMConstants.GenericResultCode.OTHER_ERROR, "only an owner or an admin " + what);
        } else {
            return true;
        }
        return false;
    }

    /** The conversation ids of a data source (null: every inbox), most recently updated first. */
    private List<String> ids(String dataSourceId) {
        Set<Integer> inboxes = null;
        if (dataSourceId != null) {
            inboxes = new HashSet<>();
            for (String part : dataSourceId.split(",")) {
                try {
                    inboxes.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        List<Conv> list = new ArrayList<>();
        for (Conv c : conversations.values()) {
            View v = views.get(key(uid, c));
            boolean member = c.members.containsKey(uid);
            if (uid == 0 || v == null || v.deleted || (inboxes != null && !inboxes.contains(c.inbox))
                    || (c.dissolved && config.filterDissolvedGroup)
                    || (!member && !c.dissolved && config.filterSelfRemovedGroup)
                    || (config.filterEmptyConversation && visible(c, v).isEmpty())) {
                continue;
            }
            list.add(c);
        }
        Collections.sort(list, (a, b) -> a.updatedTime != b.updatedTime
                ? Long.compare(b.updatedTime, a.updatedTime) : Long.compare(b.shortId, a.shortId));
        List<String> ids = new ArrayList<>();
        for (Conv c : list) {
            ids.add(c.id);
        }
        return ids;
    }

    private Map<String, List<String>> lists() {
        Map<String, List<String>> lists = new HashMap<>();
        for (String dataSourceId : conversationObservers.keySet()) {
            lists.put(dataSourceId, ids(dataSourceId));
        }
        return lists;
    }

    private void listsChanged(Map<String, List<String>> before) {
        for (Map.Entry<String, List<IIMSimpleConversationObserver>> e : conversationObservers.entrySet()) {
            List<String> was = before.get(e.getKey());
            List<String> is = ids(e.getKey());
            if (was != null && !was.equals(is)) {
                for (IIMSimpleConversationObserver o : new ArrayList<>(e.getValue())) {
                    post(() -> o.onConversationListChange(was, is));
                }
            }
        }
    }

    /** The observers of the data sources that list the conversation hear of it. */
    private void conversationUpdated(Conv c) {
        for (Map.Entry<String, List<IIMSimpleConversationObserver>> e : conversationObservers.entrySet()) {
            if (ids(e.getKey()).contains(c.id)) {
                for (IIMSimpleConversationObserver o : new ArrayList<>(e.getValue())) {
                    post(() -> o.onConversationUpdate(c.id));
                }
            }
        }
    }

    private void membersUpdated(Conv c) {
        for (Map.Entry<String, List<IIMSimpleConversationObserver>> e : conversationObservers.entrySet()) {
            if (ids(e.getKey()).contains(c.id)) {
                for (IIMSimpleConversationObserver o : new ArrayList<>(e.getValue())) {
                    post(() -> o.onMemberUpdate(c.id));
                }
            }
        }
    }

    private void messagesChanged(Conv c, int reason, List<String> inserted, List<String> deleted) {
        IIMSimpleMessageObserver observer = chatRooms.get(c.id);
        if (observer != null) {
            post(() -> observer.onMessageListChange(c.id, reason, inserted, deleted));
        }
    }

    private void messageUpdated(Conv c, IMMessage message) {
        IIMSimpleMessageObserver observer = chatRooms.get(c.id);
        if (observer != null && find(window(c, views.get(key(uid, c))), message.uuid) != null) {
            post(() -> observer.onMessageUpdate(c.id, message.uuid));
        }
    }

    /** The messages the user logged in sees, oldest first. */
    private List<IMMessage> visible(Conv c, View v) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : c.messages) {
            if (m.index > v.clearedIndex && !v.deletedMessages.contains(m.uuid)
                    && (m.sender == uid || !c.senderOnly.contains(m.uuid))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The loaded window, newest first (oldest first when the order is reversed). */
    private List<IMMessage> window(Conv c, View v) {
        List<IMMessage> list = new ArrayList<>();
        for (IMMessage m : visible(c, v)) {
            if (m.index >= v.loadedFrom) {
                list.add(m);
            }
        }
        Collections.reverse(list);
        return ordered(list);
    }

    private List<IMMessage> ordered(List<IMMessage> newestFirst) {
        if (reverseOrder) {
            Collections.reverse(newestFirst);
        }
        return newestFirst;
    }

    private void load(Conv c, View v, int mode, int count) {
        List<IMMessage> all = visible(c, v);
        int n = count > 0 ? count : Math.max(config.initialMessageCount, 1);
        long from = all.size() > n ? all.get(all.size() - n).index : all.isEmpty() ? c.lastIndex + 1 : all.get(0).index;
        if (mode == IMConstants.MsgInitMode.FIRST_UNREAD) {
            for (IMMessage m : all) {
                if (m.index > v.readIndex && m.sender != uid) {
                    from = Math.min(from, m.index);
                    break;
                }
            }
        }
        v.loadedFrom = from;
    }

    private boolean hasMore(Conv c, View v) {
        for (IMMessage m : visible(c, v)) {
            if (m.index < v.loadedFrom) {
                return true;
            }
        }
        return false;
    }

    private static IMMessage find(List<IMMessage> list, String uuid) {
        for (IMMessage m : list) {
            if (m.uuid.equals(uuid)) {
                return m;
            }
        }
        return null;
    }

    private static List<String> uuids(List<IMMessage> list) {
        List<String> ids = new ArrayList<>();
        for (IMMessage m : list) {
            ids.add(m.uuid);
        }
        return ids;
    }

    private IMConversation build(Conv c) {
        View v = views.get(key(uid, c));
        if (v == null) {
            v = new View();
        }
        List<IMMessage> visible = visible(c, v);
        IMConversation conversation = new IMConversation();
        conversation.conversationId = c.id;
        conversation.conversationShortId = c.shortId;
        conversation.inboxType = c.inbox;
        conversation.conversationType = c.type;
        conversation.updatedTime = c.updatedTime;
        conversation.lastMessageIndex = c.lastIndex;
        conversation.lastMessageOrderIndex = c.lastIndex;
        conversation.readIndex = v.readIndex;
        conversation.hasMore = hasMore(c, v);
        conversation.draftContent = v.draft;
        conversation.draftTime = v.draftTime;
        conversation.member = c.members.get(uid);
        conversation.memberIds = new ArrayList<>(c.members.keySet());
        conversation.isMember = c.members.containsKey(uid);
        conversation.memberCount = c.members.size();
        conversation.dissolved = c.dissolved;
        conversation.lastMessage = visible.isEmpty() ? null : visible.get(visible.size() - 1);
        conversation.localExt = new HashMap<>(v.localExt);
        conversation.unreadSelfMentionedMessages = new ArrayList<>();
        for (IMMessage m : visible) {
            if (m.index > v.readIndex && m.sender != uid && !m.recalled) {
                conversation.unreadCount++;
                List<Long> mentioned = m.getMentionIds();
                if (mentioned != null && (mentioned.contains(uid) || mentioned.contains(0L))) {
                    conversation.unreadSelfMentionedMessages.add(0, m);
                }
            }
        }
        IMConversationCoreInfo core = new IMConversationCoreInfo();
        core.owner = c.owner;
        core.name = c.name;
        core.desc = c.desc;
        core.icon = c.icon;
        core.notice = c.notice;
        core.ext = new HashMap<>(c.coreExt);
        conversation.coreInfo = core;
        IMConversationSettingInfo setting = new IMConversationSettingInfo();
        setting.mute = v.mute;
        setting.ext = new HashMap<>(v.settingExt);
        conversation.settingInfo = setting;
        return conversation;
    }

    private IMMessage message(String conversationId, long shortId, int type, MsgSendData data) {
        IMMessage message = new IMMessage();
        message.uuid = UUID.randomUUID().toString();
        message.conversationId = conversationId;
        message.conversationShortId = shortId;
        message.conversationType = type;
        message.sender = uid;
        message.msgType = data.msgType;
        message.content = data.content;
        message.createdAt = now();
        message.ext = data.ext != null ? new HashMap<>(data.ext) : new HashMap<>();
        if (data.mentionedUsers != null && !data.mentionedUsers.isEmpty()) {
            message.ext.put(IMMessage.EXT_KEY_MENTIONED_USERS, TextUtils.join(",", data.mentionedUsers));
        }
        message.localExt = data.localExt != null ? new HashMap<>(data.localExt) : new HashMap<>();
        message.receiverRoleId = data.receiverRoleId;
        message.receiverSDKOpenId = data.receiverSDKOpenId;
        message.mIMBasicUserInfo = new IMBasicUserInfo(null, null, profiles.get(uid));
        if (data.imAttachments != null) {
            message.attachments = new ArrayList<>();
            for (IMAttachment given : data.imAttachments) {
                IMAttachment attachment = new IMAttachment();
                attachment.localPath = given.localPath;
                attachment.length = given.length;
                attachment.type = given.type;
                attachment.mimeType = given.mimeType;
                attachment.hash = given.hash;
                attachment.displayType = given.displayType;
                attachment.ext = given.ext != null ? new HashMap<>(given.ext) : new HashMap<>();
                message.attachments.add(attachment);
            }
        }
        upload(message, data.mediaMsgUploadListener);
        return message;
    }

    /**
     * The server keeps an attachment where it lies: its file's URL is the original's, the
     * preview's and the thumbnail's. A file that is gone fails the upload.
     */
    private void upload(IMMessage message, MediaMsgUploadListener listener) {
        if (message.attachments == null) {
            return;
        }
        for (IMAttachment attachment : message.attachments) {
            File file = attachment.localPath == null ? null : new File(attachment.localPath);
            if (file == null || !file.isFile()) {
                message.msgStatus = IMConstants.MsgSendStatus.FAIL;
                if (listener != null) {
                    post(() -> listener.onUploadFail(message.uuid, true));
                }
                return;
            }
            attachment.remoteUrl = Uri.fromFile(file).toString();
            attachment.ext.put("s:file_ext_key_preview_url", attachment.remoteUrl);
            attachment.ext.put("s:file_ext_key_thumb_url", attachment.remoteUrl);
        }
        if (listener != null) {
            post(() -> {
                listener.onGetUrlSuccess(message.uuid, true);
                listener.onUploadProgress(message.uuid);
                listener.onUploadSuccess(message.uuid, true);
            });
        }
    }

    /**
     * A message goes into the conversation as sending, then is delivered (or kept for its sender
     * alone when it is not to be sent really, or when one of a single conversation's two has
     * blocked the other).
     */
    private IMMessage send(Conv c, String conversationId, MsgSendData data, boolean local, MsgOpListener listener) {
        if (uid == 0) {
            opResult(listener, IMConstants.MsgOpResultCode.OTHER_ERROR, "not logged in", null);
            return null;
        }
        View v = c == null ? null : views.get(key(uid, c));
        if (v == null) {
            opResult(listener, IMConstants.MsgOpResultCode.CONVERSATION_NOT_FOUND, "no conversation " + conversationId, null);
            return null;
        }
        if (!c.members.containsKey(uid) || c.dissolved) {
            opResult(listener, IMConstants.MsgOpResultCode.USER_NOT_IN_CONVERSATION, "not a participant of " + c.id, null);
            return null;
        }
        if (data == null || TextUtils.isEmpty(data.content)) {
            opResult(listener, IMConstants.MsgOpResultCode.INVALID_PARAM, "empty message", null);
            return null;
        }
        Map<String, List<String>> before = lists();
        IMMessage message = message(c.id, c.shortId, c.type, data);
        message.index = ++c.lastIndex;
        message.orderIndex = message.index;
        c.senderOnly.add(message.uuid);
        c.messages.add(message);
        if (v.loadedFrom != Long.MAX_VALUE) {
            List<String> inserted = new ArrayList<>();
            inserted.add(message.uuid);
            messagesChanged(c, IMConstants.MsgListUpdateReason.NEW, inserted, new ArrayList<>());
        }
        if (message.msgStatus == IMConstants.MsgSendStatus.FAIL) {
            // the upload failed: its listener heard of it
        } else if (local || data.skipRealSend) {
            message.msgStatus = IMConstants.MsgSendStatus.SUCCESS;
            opResult(listener, IMConstants.MsgOpResultCode.SUCCESS, "", message);
        } else {
            message.msgStatus = IMConstants.MsgSendStatus.SENDING;
            deliver(c, message, listener);
        }
        listsChanged(before);
        conversationUpdated(c);
        return message;
    }

    private void deliver(Conv c, IMMessage message, MsgOpListener listener) {
        long checkCode = 0;
        if (c.type == IMConstants.ConversationType.SINGLE) {
            for (long other : c.members.keySet()) {
                if (other != uid) {
                    boolean mine = blockList(uid).containsKey(other);
                    boolean theirs = blockList(other).containsKey(uid);
                    checkCode = mine && theirs ? IMConstants.CheckCode.BLOCK_EACH_OTHER
                            : mine ? IMConstants.CheckCode.YOU_BLOCK_OTHER
                            : theirs ? IMConstants.CheckCode.OTHER_BLOCK_YOU : 0;
                }
            }
        }
        MsgOpResult result;
        if (checkCode != 0) {
            message.msgStatus = IMConstants.MsgSendStatus.FAIL;
            message.localExt.put("s:send_response_check_code", String.valueOf(checkCode));
            result = new MsgOpResult(IMConstants.MsgOpResultCode.CHECK_MSG_USER_HAS_BEEN_BLOCKED, checkCode,
                    "blocked", "blocked");
            result.blockListStatus = message.getBlockListStatus();
        } else {
            message.msgStatus = IMConstants.MsgSendStatus.SUCCESS;
            message.msgId = nextMsgId++;
            message.localExt.remove("s:send_response_check_code");
            c.senderOnly.remove(message.uuid);
            c.updatedTime = now();
            for (long member : c.members.keySet()) {
                View view = views.get(key(member, c));
                if (view != null) {
                    view.deleted = false;
                }
            }
            result = new MsgOpResult(IMConstants.MsgOpResultCode.SUCCESS, 0, null, "");
        }
        result.messageIdentifier = message.uuid;
        MsgOpResult answer = result;
        messageUpdated(c, message);
        if (listener != null) {
            post(() -> listener.onResult(answer, message));
        }
    }

    private void opResult(MsgOpListener listener, int code, String message, IMMessage msg) {
        if (listener != null) {
            MsgOpResult result = new MsgOpResult(code, 0, null, message);
            result.messageIdentifier = msg == null ? null : msg.uuid;
            post(() -> listener.onResult(result, msg));
        }
    }

    private static MsgSendData sendData(IMMessage msg, MediaMsgUploadListener uploadListener) {
        if (msg == null) {
            return null;
        }
        MsgSendData data = new MsgSendData(msg.msgType, msg.content, msg.getMentionIds(), msg.attachments,
                msg.ext, uploadListener);
        data.localExt = msg.localExt;
        return data;
    }

    /** Hands a room's new messages on to its receivers, unless the room is paused. */
    private void handOn(Room room) {
        if (room.paused) {
            return;
        }
        for (Map.Entry<BroadcastMsgReceiver, Long> e : room.receivers.entrySet()) {
            List<IMMessage> page = new ArrayList<>();
            for (IMMessage m : room.messages) {
                if (m.index >= e.getValue()) {
                    page.add(m);
                }
            }
            if (!page.isEmpty()) {
                e.setValue(room.lastIndex + 1);
                BroadcastMsgReceiver receiver = e.getKey();
                IMMsgPageData data = page(room, page, page.get(0).index);
                post(() -> receiver.onReceiveBroadcastMsg(data));
            }
        }
    }

    private static IMMsgPageData page(Room room, List<IMMessage> messages, long cursor) {
        IMMsgPageData data = new IMMsgPageData();
        data.conversationId = String.valueOf(room.id);
        data.messageList = messages;
        data.preCursor = cursor;
        data.nextCursor = messages.isEmpty() ? cursor : messages.get(messages.size() - 1).index + 1;
        return data;
    }
}
