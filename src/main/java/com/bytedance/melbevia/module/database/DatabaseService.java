/*
 * Hands out the SDK's DAOs from one Room database, built on the application context the first time
 * any method needs it. init only forces that build early, and every getter returns a DAO of the
 * same instance.
 */
package com.bytedance.melbevia.module.database;

import androidx.room.Room;

import com.bytedance.melbevia.module.database.api.FusionUserInfoDao;
import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.RequestCloudDao;
import com.bytedance.melbevia.module.database.api.SdkDatabase;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;

/**
 * IDatabaseService: the SDK's Room database on the app context, built on first use.
 */
public class DatabaseService implements IDatabaseService {

    static final String DB_NAME = "gsdk_database.db";

    /**
     * volatile, so a thread that sees a non-null value in the unlocked check also sees a fully
     * built database.
     */
    private volatile SdkDatabase database;

    private SdkDatabase database() {
        if (database == null) {
            synchronized (this) {
                // Checked again under the lock, so two threads racing on first use build only one
                // database.
                if (database == null) {
                    database = Room.databaseBuilder(ModuleManager.INSTANCE.getAppContext(), SdkDatabase.class, DB_NAME)
                            .build();
                }
            }
        }
        return database;
    }

    @Override
    public void init() {
        // Optional: any getter builds the database too, but this moves the cost to startup.
        database();
    }

    @Override
    public FusionUserInfoDao loadFusionUserInfoDao() {
        return database().loadFusionUserInfoDao();
    }

    @Override
    public UserInfoDao getUserInfoDao() {
        return database().loadUserInfoDao();
    }

    @Override
    public FusionUserInfoDao getFusionUserInfoDao() {
        return database().loadFusionUserInfoDao();
    }

    @Override
    public RequestCloudDao requestCloudDao() {
        return database().requestCloudDao();
    }
}
