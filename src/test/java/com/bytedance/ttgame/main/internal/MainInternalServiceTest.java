/*
 * Exercises the main internal service on Robolectric: device and install ids, event headers, the
 * main-thread executor and the permission flow. setUp gives the module manager an app context and
 * an SdkConfig with app id and channel before fetching the service each test uses. The permission
 * tests build a real activity and pass the request code the shadow recorded back into
 * dispatchPermissionResult, which is how the listener gets its answer.
 */
package com.bytedance.ttgame.main.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.rocketapi.privacy.IPermissionReqListener;
import com.bytedance.ttgame.framework.module.applog.AppLogContext;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainInternalServiceTest {
    private Application app;
    private IMainInternalService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        config.appId = "1234";
        config.channel = "GooglePlay";
        ModuleManager.INSTANCE.setAppContext(app);
        ModuleManager.INSTANCE.setSdkConfig(config);
        service = ModuleManager.INSTANCE.getService(IMainInternalService.class);
    }

    @Test
    public void makesTheDeviceAndInstallIdsOnceAndKeepsThemAcrossRestarts() {
        // initNet with a null second argument creates both ids; reading the device id twice must
        // return the same value.
        service.initNet(app, null);
        String deviceId = service.getDeviceId();
        String installId = service.getInstallId();
        assertNotNull(deviceId);
        assertNotNull(installId);
        assertEquals(deviceId, service.getDeviceId());

        // the next start of the app sets the network up again
        service.initNet(new ContextWrapper(app), null);

        // A second initNet through a different Context wrapper keeps both ids, and AppLogContext
        // reports the same pair, so the ids also reach the log layer.
        assertEquals(deviceId, service.getDeviceId());
        assertEquals(installId, service.getInstallId());
        assertEquals(deviceId, AppLogContext.getInstance().getServerDeviceId());
        assertEquals(installId, AppLogContext.getInstance().getInstallId());
    }

    @Test
    public void eventsCarryTheUserLoggedIn() throws Exception {
        IGameSdkConfigService config = ModuleManager.INSTANCE.getService(IGameSdkConfigService.class);
        config.init(app);
        config.setUniqueId("open-7");
        config.setsUserId(7);
        // The headers are refreshed after the user is set so that the event sent next carries the
        // open id and user id.
        service.appLogUpdateCustomHeaders();

        service.sendLog("gsdk_role_login", new JSONObject().put("role_id", "r1"));

        // The newest event is the last one in AppLog.getEvents(); the numeric user id 7 appears in
        // the header as the string "7".
        List<JSONObject> events = AppLog.getEvents();
        JSONObject event = events.get(events.size() - 1);
        assertEquals("gsdk_role_login", event.getString("event"));
        assertEquals("r1", event.getJSONObject("params").getString("role_id"));
        assertEquals("open-7", event.getJSONObject("header").getString("sdk_open_id"));
        assertEquals("7", event.getJSONObject("header").getString("user_id"));
    }

    @Test
    public void theMainExecutorRunsOnTheMainLooper() {
        AtomicReference<Thread> ranOn = new AtomicReference<>();
        // The task is only queued; it runs when the main looper is idled, so ranOn stays null
        // until then.
        service.getExecutor(IMainInternalService.SchedulerType.MAIN).execute(() -> ranOn.set(Thread.currentThread()));

        shadowOf(Looper.getMainLooper()).idle();

        assertSame(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void asksAndroidForMissingPermissionsAndPassesTheAnswerOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] permissions = {Manifest.permission.CAMERA};
        AtomicReference<int[]> answered = new AtomicReference<>();
        AtomicReference<Boolean> privacyAgreed = new AtomicReference<>();

        // The privacy result reaches the listener during this call, before Android is asked;
        // onPermissionRequest stays silent until a result is dispatched.
        service.requestPermission(activity, permissions, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean isAllGranted, @NonNull String[] requested, int[] grantResults) {
                answered.set(grantResults);
            }

            @Override
            public void onPrivacyResult(boolean isNeedVerify, boolean verifyResult) {
                privacyAgreed.set(verifyResult);
            }
        });
        assertTrue(privacyAgreed.get());
        // The shadow records the request; its requestCode ties the later result to this request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        assertNull(answered.get());

        service.dispatchPermissionResult(activity, request.requestCode, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        assertArrayEquals(new int[]{PackageManager.PERMISSION_GRANTED}, answered.get());
    }

    @Test
    public void anInterruptedPermissionDialogIsNoGrant() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> allGranted = new AtomicReference<>();
        service.requestPermission(activity, new String[]{Manifest.permission.CAMERA}, new IPermissionReqListener() {
            @Override
            public void onPermissionRequest(boolean isAllGranted, @NonNull String[] requested, int[] grantResults) {
                allGranted.set(isAllGranted);
            }

            @Override
            public void onPrivacyResult(boolean isNeedVerify, boolean verifyResult) {
            }
        });

        // Empty permission and result arrays, as when the dialog is interrupted, are reported with
        // isAllGranted false.
        service.dispatchPermissionResult(activity, shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[0], new int[0]);

        assertEquals(false, allGranted.get());
    }
}
