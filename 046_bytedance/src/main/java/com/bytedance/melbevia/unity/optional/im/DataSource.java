/*
 * Keeps a filtered, cached view of the IM service's conversations for one set of inbox types and
 * relays service change events to registered listeners. syncAndGetConversationList pulls the full
 * list from IIMService, keeps the conversations whose inboxType is in this source's inboxes, and
 * refills the cached conversation list and id list. The getters re-sync lazily whenever the cache
 * is empty. The first listener registration installs one SDK-level observer on the service. That
 * observer filters conversation events by inbox, re-syncs, and notifies listeners only when the
 * ordered id list changed. The SDK observer is unregistered once the listener set is empty.
 */
package com.bytedance.melbevia.unity.optional.im;

import com.bytedance.melbevia.module.im.api.IIMService;
import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.model.IMMember;
import com.bytedance.melbevia.module.im.api.observer.IIMConversationObserver;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.melbevia.unity.plugin.ComponentsHelper;
import com.bytedance.melbevia.unity.plugin.SdkLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class DataSource {
    private static final String TAG = "ImDataSource";

    /**
     * Ids of the cached conversations, in the service's order, kept in step with conversationList
     * by each sync. The getter returns this same list object, so callers see it cleared and
     * refilled by later syncs.
     */
    private List<String> conversationIds = new ArrayList<>();
    private final String dataSourceId;
    // null means every inbox belongs to this data source
    private final List<Long> inboxes;
    /**
     * Created on the first registerObserver call, so it stays null until a listener arrives.
     * CopyOnWriteArraySet lets the SDK callbacks iterate it while listeners are added or removed.
     */
    private Set<IIMSimpleConversationObserver> sSimpleObserverSet;
    /**
     * The single observer registered with IIMService for all listeners of this data source; null
     * while none is registered.
     */
    private IIMConversationObserver sSdkObserver;
    private List<IMConversation> conversationList = new CopyOnWriteArrayList<>();
    /**
     * Stored by each sync and passed back when the getters or the SDK observer trigger a re-sync.
     */
    private boolean isSortList = true;

    public DataSource(String dataSourceId, List<Long> inboxes) {
        this.dataSourceId = dataSourceId;
        this.inboxes = inboxes;
    }

    /**
     * Empties the listener set before removeConversationObserver, so its empty-set check passes
     * and the SDK observer is unregistered.
     */
    public void clear() {
        conversationList.clear();
        conversationIds.clear();
        if (null != sSimpleObserverSet) {
            sSimpleObserverSet.clear();
        }

        removeConversationObserver();
    }

    /**
     * Fetches from the service, filters by inbox, then replaces both caches. Returns a new list
     * that is separate from the cached one, so the caller's copy is not changed by later syncs.
     */
    public List<IMConversation> syncAndGetConversationList(boolean sort) {
        isSortList = sort;

        List<IMConversation> resultList = new CopyOnWriteArrayList<>();
        IIMService service = ComponentsHelper.getComponent(IIMService.class);
        List<IMConversation> conversationList = service.getConversationList(true);

        List<IMConversation> list = new ArrayList<>();
        for (IMConversation conversation : conversationList) {
            // The cast is needed because List<Long>.contains given a boxed Integer never matches.
            // Example: with inboxes [1, 3], a conversation with inboxType 2 is dropped and one
            // with inboxType 3 is kept.
            if (inboxes == null || inboxes.contains((long) conversation.inboxType) ) {
                list.add(conversation);
            }
        }

        // The ids are cleared and rebuilt on every sync, so ids of conversations removed from the
        // service do not linger.
        conversationIds.clear();
        for (IMConversation conv : list) {
            resultList.add(conv);
            conversationIds.add(conv.conversationId);
        }

        // The cached list is cleared and refilled in place rather than replaced, so a list handed
        // out by getConversationList reflects the latest sync.
        this.conversationList.clear();
        this.conversationList.addAll(resultList);
        return resultList;
    }

    /**
     * Returns the live cached list. An empty result triggers a fresh sync, so a data source that
     * matches no conversations queries the service on every call.
     */
    public List<IMConversation> getConversationList() {
        if (conversationList.size() == 0) {
            syncAndGetConversationList(isSortList);
        }

        return conversationList;
    }

    public int getConversationCount() {
        if (conversationIds == null || conversationIds.size() == 0) {
            syncAndGetConversationList(isSortList);
        }
        return conversationIds.size();
    }

    public List<String> getConversationIds() {
        if (conversationIds == null || conversationIds.size() == 0) {
            syncAndGetConversationList(isSortList);
        }

        return conversationIds;
    }

    /**
     * Adding the same listener twice has no effect because the set removes duplicates; the SDK
     * observer is installed only if not already present.
     */
    public void registerObserver(IIMSimpleConversationObserver observer) {
        if (null == sSimpleObserverSet) {
            sSimpleObserverSet = new CopyOnWriteArraySet<>();
        }

        sSimpleObserverSet.add(observer);
        registerSdkObserver();
    }

    /**
     * Unregisters the SDK observer once the last listener has been removed.
     */
    public void unregisterObserver(IIMSimpleConversationObserver observer) {
        if (null != sSimpleObserverSet) {
            sSimpleObserverSet.remove(observer);
            removeConversationObserver();
        }
    }

    private void removeConversationObserver() {
        // Skipped when the set was never created.
        if (null != sSimpleObserverSet && sSimpleObserverSet.size() == 0) {
            synchronized (this) {
                IIMService service = ComponentsHelper.getComponent(IIMService.class);
                service.unregisterConversationObserver(sSdkObserver);
                sSdkObserver = null;
            }
        }
    }

    private void registerSdkObserver() {
        if (null == sSdkObserver) {
            synchronized (this) {
                // Checked again inside the lock so that two concurrent first registrations install
                // only one SDK observer.
                if (null == sSdkObserver) {
                    sSdkObserver = new IIMConversationObserver() {
                        @Override
                        public void onQueryIMConversation(Map<String, IMConversation> map) {
                            notifyConversationListChange();
                        }

                        @Override
                        public void onCreateIMConversation(IMConversation iMConversation) {
                            if (!isInDataSource(iMConversation)) {
                                return;
                            }

                            SdkLog.i(TAG, "im-g, onCreateConversation:" +
                                    (iMConversation == null ? null : iMConversation.conversationId) +
                                    " in " + dataSourceId);
                            notifyConversationListChange();
                        }

                        @Override
                        public void onDeleteIMConversation(IMConversation iMConversation) {
                            if (!isInDataSource(iMConversation)) {
                                return;
                            }

                            notifyConversationListChange();
                        }

                        @Override
                        public void onUpdateIMConversation(IMConversation iMConversation) {
                            if (!isInDataSource(iMConversation)) {
                                return;
                            }

                            SdkLog.i(TAG, "im-g, onUpdateConversation:" +
                                    (iMConversation == null ? null : iMConversation.conversationId) +
                                    " in " + dataSourceId);

                            // Listeners get the per-conversation update first, then a list change
                            // notice only if the re-sync changed the id list.
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onConversationUpdate(
                                            iMConversation == null ? null : iMConversation.conversationId);
                                }
                            }

                            notifyConversationListChange();
                        }

                        @Override
                        public void onDissolveIMConversation(IMConversation iMConversation) {
                            if (!isInDataSource(iMConversation)) {
                                return;
                            }

                            SdkLog.i(TAG, "im-g, onDissolveConversation:" +
                                    (iMConversation == null ? null : iMConversation.conversationId) +
                                    " in " + dataSourceId);

                            // Only the per-conversation update is sent here; there is no re-sync,
                            // so the cached list keeps the dissolved conversation until another
                            // event or call syncs.
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onConversationUpdate(
                                            iMConversation == null ? null : iMConversation.conversationId);
                                }
                            }
                        }

                        @Override
                        public void onLeaveIMConversation(IMConversation iMConversation) {
                            if (!isInDataSource(iMConversation)) {
                                return;
                            }

                            SdkLog.i(TAG, "im-g, onLeaveConversation:" +
                                    (iMConversation == null ? null : iMConversation.conversationId) +
                                    " in " + dataSourceId);
                            notifyConversationListChange();
                        }

                        @Override
                        public void onLoadMember(String s, List<IMMember> list) {
                            // Member events are not filtered by inbox, so every listener of every
                            // data source receives them.
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onMemberUpdate(s);
                                }
                            }
                        }

                        @Override
                        public void onUpdateMembers(List<IMMember> list) {
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    // The conversation id is taken from the first member of the
                                    // batch; an empty list or a null first member passes null.
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        @Override
                        public void onAddMembers(List<IMMember> list) {
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        @Override
                        public void onRemoveMembers(List<IMMember> list) {
                            if (null != sSimpleObserverSet) {
                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onMemberUpdate(getMemberConversationId(list));
                                }
                            }
                        }

                        // Snapshots the ids before and after a re-sync. Listeners are called only
                        // when the lists differ, and List.equals compares order. Example: [a, b]
                        // becoming [b, a] counts as a change; [a, b] staying [a, b] sends nothing.
                        // With no listener set, no re-sync happens at all.
                        private void notifyConversationListChange() {
                            if (null != sSimpleObserverSet) {
                                List<String> beforeUpdateConverdationIds = new ArrayList<>(conversationIds);
                                syncAndGetConversationList(isSortList);
                                List<String> afterUpdateConverdationIds = new ArrayList<>(conversationIds);

                                if (beforeUpdateConverdationIds.equals(afterUpdateConverdationIds)) {
                                    return;
                                }

                                for (IIMSimpleConversationObserver observer : sSimpleObserverSet) {
                                    observer.onConversationListChange();
                                    observer.onConversationListChange(beforeUpdateConverdationIds,
                                            afterUpdateConverdationIds);
                                }
                            }
                        }
                    };

                    IIMService service = ComponentsHelper.getComponent(IIMService.class);
                    service.registerConversationObserver(sSdkObserver);
                }
            }
        }
    }

    private boolean isInDataSource(IMConversation conversation) {
        // A null conversation is never in the source; a null inbox list accepts every inbox type.
        if (conversation == null || (inboxes != null && !inboxes.contains((long) conversation.inboxType))) {
            return false;
        }

        return true;
    }

    /**
     * Returns null, after logging, when there is no first member to read.
     */
    private static String getMemberConversationId(List<IMMember> list) {
        if (list == null || list.isEmpty()) {
            SdkLog.i(TAG, "im-g, datasource, getMemberConversationId get empty list");
            return null;
        }

        IMMember member = list.get(0);
        if (null == member) {
            SdkLog.i(TAG, "im-g, datasource, getMemberConversationId get null first member");
            return null;
        }

        return member.conversationId;
    }

    private static int[] toInt(List<Long> inboxes) {
        int[] temInt = new int[inboxes.size()];
        for (int i = 0; i < inboxes.size(); i++) {
            temInt[i] = inboxes.get(i).intValue();
        }

        return temInt;
    }
}
