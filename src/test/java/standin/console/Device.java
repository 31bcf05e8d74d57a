/*
 * Part of the stand-in for the game: the device and the player around it, as a console line
 * "device {...}" or a test sets them (Robolectric's shadows of Android's services). Keys, any of:
 *   "location": {"latitude": .., "longitude": .., "accuracy": ..}  location on, GPS on, this fix
 *   "gps": false                              the GPS provider off (true: on)
 *   "wifi": [{"ssid": .., "bssid": .., "level": ..}]   the Wi-Fi scan results
 *   "cells": [{"mcc": "460", "mnc": "01", "ci": .., "pci": .., "tac": ..}]   the LTE cells seen
 *   "permission": "grant" | "deny"            the app's location permissions
 *   "answer": "grant" | "deny"                the player answers the permission dialogs the SDK
 *                                             opened (ProxyPermissionActivity and the like)
 *   "say": text                               the player says text into the microphone (Microphone)
 *   "advance": ms                             time passes (the clock moves on in small steps)
 */
package standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowScanResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public final class Device {
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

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
        if (set.has("answer")) {
            got.addAll(answer("grant".equals(set.getString("answer"))));
        }
        if (set.has("say")) {
            Microphone.say(set.getString("say"));
        }
        if (set.has("advance")) {
            got.addAll(advance(set.getLong("advance")));
        }
        got.addAll(GameConsole.settle());
        return got;
    }

    /** The player answers every permission dialog the SDK opened: all granted, or all denied. */
    private static List<String> answer(boolean grant) {
        Application app = RuntimeEnvironment.getApplication();
        List<String> got = new ArrayList<>();
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null;
                intent = shadowOf(app).getNextStartedActivity()) {
            if (intent.getComponent() == null) {
                continue;
            }
            Activity activity;
            try {
                activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
            } catch (ClassNotFoundException e) {
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request == null) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            for (int i = 0; i < results.length; i++) {
                results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            if (grant) {
                shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                shadowOf(app).denyPermissions(request.requestedPermissions);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            got.addAll(GameConsole.settle());
        }
        return got;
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
}
