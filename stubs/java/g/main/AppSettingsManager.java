/*
 * Stand-in for the settings library's app-wide settings manager (com.bytedance.news.common.settings;
 * the maker's, not served), which push reaches under the name g.main.AppSettingsManager.
 * updateSettings(context, force) fetches the app settings on a background thread, the way the SDK's
 * own settings requests go: GET service/settings/v3/ on the SDK's server
 * (ChannelConstants.GSDK_SERVER_URL; through standin.redirect.StandInRedirect, so the stand-in
 * server answers while it runs). Each listener (registerListener(observer)) then hears the
 * answer's settings on the main thread, or null when the request failed. The stand-in keeps no
 * fetch interval, so force changes nothing.
 */
package g.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.news.common.settings.api.SettingsData;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.redirect.StandInRedirect;

public final class AppSettingsManager {
    public static final AppSettingsManager INSTANCE = new AppSettingsManager();

    private final List<SettingsObserver> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new StandInRedirect()).build();

    private AppSettingsManager() {
    }

    /** Fetches the app settings. */
    public void updateSettings(Context context, boolean force) {
        AppContext.setContext(context);
        executor.execute(() -> {
            SettingsData data = fetch();
            for (SettingsObserver listener : listeners) {
                main.post(() -> listener.onSettingsLoaded(data));
            }
        });
    }

    /** Adds a listener of the app settings. */
    public void registerListener(SettingsObserver listener) {
        listeners.add(listener);
    }

    private SettingsData fetch() {
        Request request = new Request.Builder().url(ChannelConstants.GSDK_SERVER_URL + "service/settings/v3/").build();
        try (Response response = client.newCall(request).execute()) {
            JSONObject answer = new JSONObject(response.body().string());
            if (!"success".equalsIgnoreCase(answer.optString("message"))) {
                return null;
            }
            JSONObject data = answer.optJSONObject("data");
            JSONObject settings = data != null ? data.optJSONObject("settings") : null;
            return new SettingsData(settings != null ? settings : new JSONObject(), null);
        } catch (Exception e) {
            return null;
        }
    }
}
