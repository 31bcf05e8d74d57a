/*
 * Routes every IM conversation query and listener registration to a DataSource chosen by id,
 * through one lazily created process-wide instance. The catch-all id always maps to a built-in
 * source that accepts every inbox. Other ids are created by initWithInboxes and stored in a map.
 * Each public accessor resolves the id first and signals an unknown id with null, -1 or false
 * instead of throwing.
 */
package com.bytedance.melbevia.unity.optional.im;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.observer.IIMSimpleConversationObserver;
import com.bytedance.melbevia.unity.plugin.SdkLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSourceManager {
    private static final String TAG = "ImDataSourceMgr";
    public static final String DATA_SOURCE_ALL = "dataSource_all";

    /**
     * Holds only sources created by initWithInboxes. The catch-all source is kept apart so clear
     * cannot remove it.
     */
    private Map<String, DataSource> sDataSourceMaps = new HashMap<>();
    private DataSource allDataSource = new DataSource(DATA_SOURCE_ALL, null);
    /**
     * Volatile so that the double-checked locking in inst() publishes a fully built instance.
     */
    private static volatile DataSourceManager instance;

    public static DataSourceManager inst() {
        if (null == instance) {
            synchronized (DataSourceManager.class) {
                if (null == instance) {
                    instance = new DataSourceManager();
                }
            }
        }

        return instance;
    }

    /**
     * The id is built from the inboxes in list order. Example: [1, 3] yields "dataSource_1_3"
     * while [3, 1] yields "dataSource_3_1". An empty list yields "dataSource", whose source
     * matches no conversation because its inbox list is empty, not null. Calling again with the
     * same list replaces the earlier entry in the map.
     */
    public String initWithInboxes(@NonNull List<Long> inboxes) {
        String dataSourceId = "dataSource";
        for (long inbox : inboxes) {
            dataSourceId += "_" + inbox;
        }

        DataSource dataSource = new DataSource(dataSourceId, inboxes);
        sDataSourceMaps.put(dataSourceId, dataSource);

        return dataSourceId;
    }

    @Nullable
    public List<IMConversation> syncAndGetConversationList(boolean sort) {
        return syncAndGetConversationList(DATA_SOURCE_ALL, sort);
    }
    
    @Nullable
    public List<IMConversation> syncAndGetConversationList(String dataSourceId, boolean sort) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, syncAndGetConversationList get null datasource" +
                    " with " + dataSourceId);
            return null;
        }

        return dataSource.syncAndGetConversationList(sort);
    }

    /**
     * The catch-all id is checked first. initWithInboxes only appends numbers, so it cannot create
     * that id.
     */
    private DataSource getDataSource(String dataSourceId) {
        if (DATA_SOURCE_ALL.equals(dataSourceId)) {
            return allDataSource;
        }

        return sDataSourceMaps.get(dataSourceId);
    }

    public List<IMConversation> getConversationList(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationList get null datasource" +
                    " with " + dataSourceId);
            return null;
        }

        return dataSource.getConversationList();
    }

    public int getConversationCount(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationCount get null datasource" +
                    " with " + dataSourceId);
            // -1 separates an unknown id from a known source with zero conversations.
            return -1;
        }

        return dataSource.getConversationCount();
    }

    @Nullable
    public List<String> getConversationIds(String dataSourceId) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, getConversationIds get null datasource" +
                    " with " + dataSourceId);
            return null;
        }

        return dataSource.getConversationIds();
    }

    /**
     * Each stored source is cleared, which unregisters its SDK observer, before the map is
     * emptied. Ids from initWithInboxes stop resolving after this, while the catch-all source
     * stays usable.
     */
    public void clear() {
        for (DataSource dataSource : sDataSourceMaps.values()) {
            dataSource.clear();
        }
        sDataSourceMaps.clear();

        allDataSource.clear();
    }

    public boolean registerObserver(IIMSimpleConversationObserver observer) {
        return registerObserver(DATA_SOURCE_ALL, observer);
    }

    public boolean registerObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, registerObserver get null datasource" +
                    " with " + dataSourceId);
            return false;
        }

        // Returns true once the source is found, whether or not the listener was already
        // registered.
        dataSource.registerObserver(observer);
        return true;
    }

    public boolean unregisterObserver(IIMSimpleConversationObserver observer) {
        return unregisterObserver(DATA_SOURCE_ALL, observer);
    }

    public boolean unregisterObserver(String dataSourceId, IIMSimpleConversationObserver observer) {
        DataSource dataSource = getDataSource(dataSourceId);
        if (null == dataSource) {
            SdkLog.i(TAG, "im-g, ds manager, unregisterObserver get null datasource" +
                    " with " + dataSourceId);
            return false;
        }

        dataSource.unregisterObserver(observer);
        return true;
    }
}
