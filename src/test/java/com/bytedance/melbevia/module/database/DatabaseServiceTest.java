/*
 * Checks that the user DAO encrypts on write and decrypts on read. A user goes in and the history
 * comes back plain, and the caller's object is left unchanged. A raw read-only query of the same
 * database file then shows an encrypted token, the encrypted flag set, and connect_infos prefixed
 * "encrypted;".
 */
package com.bytedance.melbevia.module.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.melbevia.module.database.api.IDatabaseService;
import com.bytedance.melbevia.module.database.api.UserInfoDao;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.database.api.ConnectInfoData;
import com.bytedance.ttgame.module.database.api.UserInfoData;
import com.bytedance.ttgame.sdk.module.utils.AesCbcUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseServiceTest {

    @Test
    public void storesAUserEncryptedAndReadsTheHistoryBackPlain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before getService, so the service is created with the test application.
        ModuleManager.INSTANCE.setAppContext(app);
        UserInfoDao dao = ModuleManager.INSTANCE.getService(IDatabaseService.class).getUserInfoDao();

        UserInfoData user = new UserInfoData();
        user.userId = 7;
        user.token = "token-7";
        user.nickname = "Ann";
        user.loginTime = 1000;
        ConnectInfoData connect = new ConnectInfoData();
        connect.puid = 70;
        connect.user_type = 5;
        user.connect_infos = Collections.singletonList(connect);

        // Room refuses the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // get() waits for the worker and rethrows any DAO failure wrapped in ExecutionException,
        // which fails the test.
        List<UserInfoData> history = executor.submit(() -> {
            dao.insertUserInfo(user);
            return dao.getHistoryAccountByThread();
        }).get();
        executor.shutdown();

        // Exactly one entry, so the history holds only the inserted user.
        assertEquals(1, history.size());
        assertEquals("token-7", history.get(0).token);
        assertEquals("Ann", history.get(0).nickname);
        assertFalse(history.get(0).encrypted);
        assertEquals(70, history.get(0).connect_infos.get(0).puid);
        // The insert leaves the caller's object holding the plain token.
        assertEquals("token-7", user.token);

        String path = app.getDatabasePath(DatabaseService.DB_NAME).getPath();
        // Reading past the DAO shows what is stored on disk, not the decrypted view.
        try (SQLiteDatabase raw = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor row = raw.rawQuery("select token, encrypted, connect_infos from user_info", null)) {
            assertTrue(row.moveToFirst());
            // The stored token differs from the plain one, yet AesCbcUtils decrypts it back to the
            // plain value.
            assertNotEquals("token-7", row.getString(0));
            assertEquals("token-7", AesCbcUtils.decrypt(row.getString(0)));
            // The encrypted column is stored as 1 on disk, while the DAO's reads give false.
            assertEquals(1, row.getInt(1));
            assertTrue(row.getString(2).startsWith("encrypted;"));
        }
    }
}
