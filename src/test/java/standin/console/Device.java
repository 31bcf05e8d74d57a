/*
 * Part of the stand-in for the game: the device and the player around it (Robolectric's shadows
 * of Android's services, and Android's own screens, which Robolectric does not run).
 * A console line "device {...}" or a test sets them. Keys, any of:
 *   "location": {"latitude": .., "longitude": .., "accuracy": ..}  location on, GPS on, this fix
 *   "gps": false                              the GPS provider off (true: on)
 *   "wifi": [{"ssid": .., "bssid": .., "level": ..}]   the Wi-Fi scan results
 *   "cells": [{"mcc": "460", "mnc": "01", "ci": .., "pci": .., "tac": ..}]   the LTE cells seen
 *   "permission": "grant" | "deny"            the app's location permissions
 *   "answer": "grant" | "deny"                the player answers the permission dialogs the SDK
 *                                             opened (ProxyPermissionActivity and the like) and
 *                                             the screen capture dialog (ScreenCapture)
 *   "say": text                               the player says text into the microphone (Microphone)
 *   "advance": ms                             time passes (the clock moves on in small steps;
 *                                             in the console, alarms that come due fire)
 *   "background": true | false                the player leaves the game (its activity is paused
 *                                             and stopped) or comes back to it (restarted)
 *   "image": "<file>"                         that image goes into the device's gallery (putImage)
 * Meanwhile (play, as the console settles) the device starts the app's activities that the SDK
 * starts (when startsActivities is on: the console, and tests that ask for it; the account
 * module's screens are the console's own), answers the
 * permission dialogs at once when the player's answer is set (answers), and plays the system's
 * album picker, camera and crop screens: the picker answers the image last put in (a content Uri
 * in Robolectric's content resolver), or a cancel when there is none; the camera writes that image
 * where it is asked to; the crop screen writes its input, unchanged, to its output. An activity
 * that finishes is paused, stopped and destroyed, as Android does; each notification posted is
 * told on standard error, a line each: "notification: <title>: <text>".
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Device {
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String ACTION_CROP = "com.android.camera.action.CROP";

    /**
     * Whether the device creates and shows the app's activities that the SDK starts (the console
     * does; a test may rather build them itself from the started intents, and then leaves this
     * off).
     */
    public static boolean startsActivities = false;
    /**
     * The player's answer to every permission dialog, given at once (true: allow, false: deny);
     * null: the dialogs wait for an "answer".
     */
    public static Boolean answers = null;

    private static Uri image;
    private static int images;
    /** The app's activities that the device shows, the latest last. */
    static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static final List<Notification> posted = new ArrayList<>();
    private static final List<ShadowActivity.PermissionsRequest> answered = new ArrayList<>();

    private Device() {
    }

    /** Applies a "device" line's JSON, and answers what reached the game meanwhile. */
    public static List<String> apply(String json) throws Exception {
        JSONObject set = new JSONObject(json);
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        if (set.has("permission")) {
            if ("grant".equals(set.getString("permission"))) {
                shadowOf(app).grantPermissions(LOCATION);
            } else {
                shadowOf(app).denyPermissions(LOCATION);
            }
        }
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        if (set.has("gps")) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, set.getBoolean("gps"));
        }
        if (set.has("location")) {
            JSONObject at = set.getJSONObject("location");
            shadowOf(locationManager).setLocationEnabled(true);
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(at.getDouble("latitude"));
            location.setLongitude(at.getDouble("longitude"));
            location.setAccuracy((float) at.optDouble("accuracy", 10));
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
            shadowOf(locationManager).simulateLocation(location);
        }
        if (set.has("wifi")) {
            JSONArray wifi = set.getJSONArray("wifi");
            List<ScanResult> results = new ArrayList<>();
            for (int i = 0; i < wifi.length(); i++) {
                JSONObject ap = wifi.getJSONObject(i);
                ScanResult result = ShadowScanResult.newInstance(ap.getString("ssid"), ap.getString("bssid"),
                        ap.optString("capabilities", "[WPA2-PSK-CCMP][ESS]"), ap.optInt("level", -60),
                        ap.optInt("frequency", 2437));
                result.timestamp = SystemClock.elapsedRealtime() * 1000;
                results.add(result);
            }
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(results);
        }
        if (set.has("cells")) {
            JSONArray cells = set.getJSONArray("cells");
            List<CellInfo> infos = new ArrayList<>();
            TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
            for (int i = 0; i < cells.length(); i++) {
                JSONObject cell = cells.getJSONObject(i);
                infos.add(CellInfoLteBuilder.newBuilder()
                        .setRegistered(i == 0)
                        .setCellIdentity(CellIdentityLteBuilder.newBuilder()
                                .setMcc(cell.getString("mcc"))
                                .setMnc(cell.getString("mnc"))
                                .setCi(cell.getInt("ci"))
                                .setPci(cell.optInt("pci"))
                                .setTac(cell.optInt("tac"))
                                .build())
                        .build());
                if (i == 0) {
                    shadowOf(telephony).setNetworkOperator(cell.getString("mcc") + cell.getString("mnc"));
                }
            }
            shadowOf(telephony).setAllCellInfo(infos);
        }
        if (set.has("image")) {
            putImage(Files.readAllBytes(Paths.get(set.getString("image"))));
        }
        if (set.has("answer")) {
            got.addAll(answer("grant".equals(set.getString("answer"))));
        }
        if (set.has("say")) {
            Microphone.say(set.getString("say"));
        }
        if (set.has("advance")) {
            got.addAll(advance(set.getLong("advance")));
        }
        if (set.has("background")) {
            if (set.getBoolean("background")) {
                GameConsole.game.pause().stop();
            } else {
                GameConsole.game.restart().resume();
            }
        }
        got.addAll(GameConsole.settle());
        return got;
    }

    /**
     * The player answers every permission dialog the SDK opened, and the screen capture dialog:
     * all granted, or all denied.
     */
    private static List<String> answer(boolean grant) {
        List<String> got = new ArrayList<>();
        boolean starts = startsActivities;
        startsActivities = true;
        try {
            play();
        } finally {
            startsActivities = starts;
        }
        for (Activity activity : shown()) {
            if (respond(activity, grant)) {
                got.addAll(GameConsole.settle());
            }
        }
        return got;
    }

    /** The game's activity and the app's activities that the device shows. */
    private static List<Activity> shown() {
        List<Activity> shown = new ArrayList<>();
        shown.add(com.unity3d.player.UnityPlayer.currentActivity);
        activities.forEach(activity -> shown.add(activity.get()));
        return shown;
    }

    /** Answers the activity's capture or permission dialog, if one waits: true when it did. */
    private static boolean respond(Activity activity, boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowActivity.IntentForResult capture = shadowOf(activity).peekNextStartedActivityForResult();
        // the capture dialog's request is Robolectric's latest of the app, so the game's activity (which
        // asks for no capture) leaves it to the app's activity that asked
        if (activity != com.unity3d.player.UnityPlayer.currentActivity && capture != null
                && ScreenCapture.isDialog(capture.intent)) {
            shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(capture.intent, grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    grant ? ScreenCapture.grant() : null);
            return true;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || answered.contains(request)) {
            return false;
        }
        answered.add(request);
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
        }
        try {
            // as Android's own dispatch of the answer does, so that the activity may ask again
            Field pending = Activity.class.getDeclaredField("mHasCurrentPermissionsRequest");
            pending.setAccessible(true);
            pending.setBoolean(activity, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Moves the clock on by ms, a quarter second at a time, letting the SDK's threads work. */
    public static List<String> advance(long ms) {
        List<String> got = new ArrayList<>();
        for (long done = 0; done < ms; done += 250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(250, ms - done)));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
            String message;
            while ((message = com.unity3d.player.UnityPlayer.received.poll()) != null) {
                got.add(message);
            }
        }
        return got;
    }

    /** The system's camera and crop apps, so that the SDK finds someone to ask. */
    static void install() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(packageManager).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(packageManager).addIntentFilterForActivity(camera, capture);
        ComponentName crop = new ComponentName("com.android.camera", "com.android.camera.CropImage");
        shadowOf(packageManager).addActivityIfNotPresent(crop);
        for (boolean typed : new boolean[]{false, true}) {
            IntentFilter filter = new IntentFilter(ACTION_CROP);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme("content");
            filter.addDataScheme("file");
            if (typed) {
                try {
                    filter.addDataType("image/*");
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf(packageManager).addIntentFilterForActivity(crop, filter);
        }
    }

    /**
     * Puts an image into Robolectric's content resolver, as the device's gallery holds it; the
     * picker and the camera answer it from now on. Answers its Uri.
     */
    public static Uri putImage(byte[] bytes) {
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + (++images));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        image = uri;
        return uri;
    }

    /** Does what the device's screens and the player would, for what the SDK asked since last time. */
    static void play() {
        Application app = RuntimeEnvironment.getApplication();
        for (ActivityController<? extends Activity> activity : new ArrayList<>(activities)) {
            if (activity.get().isFinishing()) {
                activity.pause().stop().destroy();
                activities.remove(activity);
            }
        }
        for (Notification notification : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (!posted.contains(notification)) {
                posted.add(notification);
                System.err.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            }
        }
        Intent intent;
        while ((intent = shadowOf(app).peekNextStartedActivity()) != null) {
            ComponentName component = intent.getComponent();
            boolean own = component != null && component.getPackageName().equals(app.getPackageName());
            if (own && (!startsActivities || component.getClassName().startsWith(GameConsole.ACCOUNT_SCREENS))) {
                break;
            }
            shadowOf(app).getNextStartedActivity();
            if (own) {
                launch(component.getClassName(), intent);
            } else if (!activities.isEmpty()) {
                Activity requester = activities.get(activities.size() - 1).get();
                ShadowActivity.IntentForResult forResult = shadowOf(requester).peekNextStartedActivityForResult();
                if (forResult != null && forResult.intent == intent && !ScreenCapture.isDialog(intent)) {
                    shadowOf(requester).getNextStartedActivityForResult();
                    Intent data = new Intent();
                    int result = systemScreen(intent, data);
                    shadowOf(requester).callOnActivityResult(forResult.requestCode, result, data);
                }
            }
        }
        if (answers != null) {
            for (Activity activity : shown()) {
                respond(activity, answers);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void launch(String className, Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            activities.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + className, e);
        }
    }

    /** The system screen's answer: fills data and answers the result code. */
    private static int systemScreen(Intent intent, Intent data) {
        String action = String.valueOf(intent.getAction());
        try {
            switch (action) {
                case Intent.ACTION_OPEN_DOCUMENT:
                case Intent.ACTION_GET_CONTENT:
                    if (image == null) {
                        return Activity.RESULT_CANCELED;
                    }
                    data.setData(image);
                    return Activity.RESULT_OK;
                case MediaStore.ACTION_IMAGE_CAPTURE:
                    if (image == null) {
                        return Activity.RESULT_CANCELED;
                    }
                    copy(image, intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                    return Activity.RESULT_OK;
                case ACTION_CROP:
                    copy(intent.getData(), intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
                    return Activity.RESULT_OK;
                default:
                    return Activity.RESULT_CANCELED;
            }
        } catch (IOException e) {
            return Activity.RESULT_CANCELED;
        }
    }

    private static void copy(Uri from, Uri to) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        try (InputStream in = app.getContentResolver().openInputStream(from);
             OutputStream out = "file".equals(to.getScheme())
                     ? new FileOutputStream(to.getPath()) : app.getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
