/*
 * Opens, tracks and closes React Native pages and answers the game's questions about activities
 * and notifications. open() parses a page url into a Page and registers it in PAGES under a new
 * window id. A window is started at once inside the activity's content view; a page is started
 * later by RNPageActivity through attachPage, and pageClosed removes it when that activity is
 * destroyed. All the query methods go through withConfig, which uses the cached configuration or
 * fetches a new one with load(). load() caches a reply only while the server and role it asked for
 * are still current. SEEN_NOTIFICATIONS persists across reloads and zeroes the counts of
 * activities already seen.
 */
package com.bytedance.melbevia.module.rn;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.melbevia.module.rn.api.IActivityListener;
import com.bytedance.melbevia.module.rn.api.IConfigLoadListener;
import com.bytedance.melbevia.module.rn.api.IMarketListener;
import com.bytedance.melbevia.module.rn.api.IQueryNotifyListener;
import com.bytedance.melbevia.module.rn.api.IRNPageListener;
import com.bytedance.melbevia.module.rn.api.IRNService;
import com.bytedance.melbevia.module.rn.api.IUnityNotificationListener;
import com.bytedance.melbevia.module.rn.api.IWindowOperationListener;
import com.bytedance.melbevia.module.rn.api.ScenseDataListener;
import com.bytedance.melbevia.module.rn.api.WindowListener;
import com.bytedance.melbevia.module.rn.api.model.GmUploadInfo;
import com.bytedance.melbevia.module.rn.api.model.NotifyData;
import com.bytedance.melbevia.module.rn.api.model.RNWindow;
import com.bytedance.melbevia.module.rn.api.model.UnityMessage;
import com.bytedance.melbevia.sdk.module.bridge.ICommonBridgeInterface;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.JsonElement;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import g.optional.rn.RnAccount;
import g.optional.rn.InvitationCode;
import g.optional.rn.RnGameRole;

/**
 * The React Native pages of the game's activities. The configuration comes from the server (GET
 * gsdk/rn/activities for the player's account, server and role: config values, the activities with
 * their page, scene and notification, the bind page) and is kept until the game's role or server
 * changes. A page's url names its bundle (query "bundle", required), its JavaScript module
 * ("module", else the bundle) and whether it shows as a window over the game ("window=1", type 1,
 * addressed by its window id) or as a page of its own (type 2, an RNPageActivity). Pages run on
 * React Native's host (a stand-in here) with the SDK's native modules (GsdkReactPackage); what
 * pages tell the game goes to the registered IUnityNotificationListeners. Notifications count
 * until the player taps the activity icon (notifyIconClickSceneDid).
 */
public class RNService implements IRNService {
    private static final String TAG = "RNService";
    /**
     * Intent extra key that carries the window id from open() to RNPageActivity.
     */
    static final String EXTRA_WINDOW_ID = "window_id";
    /**
     * RNWindow.type values: 1 is a view over the game's activity, 2 is a separate RNPageActivity.
     */
    static final int TYPE_WINDOW = 1;
    static final int TYPE_PAGE = 2;

    /**
     * notifyGame posts listener calls here, so listeners always run on the main thread, whatever
     * thread the page's module calls from.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Found anywhere in the text; group 1 is the code. Example: "...?invite_code=AB12cd&x=1" gives
     * "AB12cd".
     */
    private static final Pattern INVITE_CODE = Pattern.compile("invite_code=([A-Za-z0-9]{4,32})");
    /**
     * Must match the whole trimmed text: 4 to 32 ASCII letters or digits, nothing else.
     */
    private static final Pattern PLAIN_CODE = Pattern.compile("[A-Za-z0-9]{4,32}");

    /**
     * Keyed by window id, in opening order; topActivity depends on that order. Every access holds
     * the PAGES lock.
     */
    private static final Map<String, Page> PAGES = new LinkedHashMap<>();
    /**
     * Copy-on-write, so notifyGame can iterate while a listener is being registered.
     */
    private static final List<IUnityNotificationListener> LISTENERS = new CopyOnWriteArrayList<>();
    /**
     * Keyed by API name and guarded by its own lock; a later API with the same name replaces the
     * earlier one.
     */
    private static final Map<String, ICommonBridgeInterface> APIS = new HashMap<>();
    /**
     * Ids of activities whose notifications the player has seen. Nothing here removes an id, so
     * reloading the configuration keeps them seen.
     */
    private static final Set<String> SEEN_NOTIFICATIONS = new HashSet<>();
    /**
     * Raised before each use, so the first window id is "1". The counter is never reset while the
     * process lives.
     */
    private static int sLastId;
    private static boolean sDebug;
    /**
     * Cached configuration for the current server and role. It is null until a load succeeds, and
     * cleared by updateGameConfig.
     */
    private static RnApi.Config sConfig;

    /** An open page: its window record, and once shown its root view and the activity it is in. */
    private static final class Page {
        /**
         * The same RNWindow object is handed out by getOpenWindowList, so isShowing changes are
         * visible to callers.
         */
        final RNWindow window;
        /**
         * The initial props given to the React application; they also hold the module name start()
         * runs.
         */
        final Bundle props;
        /**
         * Both stay null until start() runs: at once for a window, and in RNPageActivity.onCreate
         * for a page.
         */
        ReactRootView root;
        Activity host;

        Page(RNWindow window, Bundle props) {
            this.window = window;
            this.props = props;
        }
    }

    /**
     * The continuation of withConfig and load; it may run synchronously or later on the network
     * callback.
     */
    private interface Loaded {
        /** The configuration, or null when the server could not give it. */
        void on(RnApi.Config config);
    }

    // ---- pages -------------------------------------------------------------------------------

    @Override
    public List<RNWindow> getOpenWindowList() {
        // A snapshot list taken under the lock, so pages closing later do not change it.
        return Collections.unmodifiableList(windows());
    }

    @Override
    public boolean getRNDebug() {
        return sDebug;
    }

    @Override
    public void setRNDebug(boolean debug) {
        sDebug = debug;
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url) {
        // Opens with an empty in-game id, no extra params and no listener.
        return open(activity, url, "", Collections.<String, Object>emptyMap(), null);
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url, String id, Map<String, ?> data, IRNPageListener listener) {
        return open(activity, url, id, data, listener);
    }

    @Override
    public boolean appOpenMarketUrl(Activity activity, String url, String id, IRNPageListener listener) {
        return open(activity, url, id, Collections.<String, Object>emptyMap(), listener);
    }

    @Override
    public void openPage(Activity activity, Bundle bundle) {
        // Reads the "url" and "inGameId" keys; a null bundle argument throws here.
        open(activity, bundle.getString("url"), bundle.getString("inGameId"), Collections.<String, Object>emptyMap(), null);
    }

    @Override
    public void startBind(Activity activity, IRNPageListener listener) {
        // Waits for the configuration. With no configuration or no bind url, the listener fails;
        // otherwise the bind page opens with in-game id "bind".
        withConfig(config -> {
            if (config == null || TextUtils.isEmpty(config.bindUrl)) {
                listener.onFailed();
            } else {
                open(activity, config.bindUrl, "bind", Collections.<String, Object>emptyMap(), listener);
            }
        });
    }

    @Override
    public void showRNWindow(Activity activity, String windowId, IWindowOperationListener listener) {
        // The listener gets false for an unknown id, for a type 2 page, or for a window not yet
        // started.
        listener.onOperationResult(setShowing(windowId, true));
    }

    @Override
    public void hideRNWindow(Activity activity, String windowId, IWindowOperationListener listener) {
        listener.onOperationResult(setShowing(windowId, false));
    }

    @Override
    public boolean closeRNWindow(Activity activity, String windowId, WindowListener listener) {
        Page page;
        // Removed under the lock, then torn down outside it, so view work never runs while holding
        // PAGES.
        synchronized (PAGES) {
            page = PAGES.remove(windowId);
        }
        if (page != null) {
            close(page);
        }
        // true only when a page with that id was open and has now been closed.
        listener.onWindowClosed(page != null);
        return page != null;
    }

    @Override
    public void popAllWindow(Activity activity) {
        List<Page> pages;
        synchronized (PAGES) {
            // Copies and clears in one locked step, then closes each page outside the lock.
            pages = new ArrayList<>(PAGES.values());
            PAGES.clear();
        }
        for (Page page : pages) {
            close(page);
        }
    }

    @Override
    public void sendEventToRN(Activity activity, String eventName, String params, String windowId) {
        // An empty window id sends the event to every open page; otherwise only to the page with
        // that id.
        List<Page> targets = new ArrayList<>();
        synchronized (PAGES) {
            for (Page page : PAGES.values()) {
                if (TextUtils.isEmpty(windowId) || page.window.windowId.equals(windowId)) {
                    targets.add(page);
                }
            }
        }
        for (Page page : targets) {
            // A page not yet started, or whose React context is not ready, silently misses the
            // event.
            if (page.root != null && page.root.getReactInstanceManager() != null) {
                ReactApplicationContext context = page.root.getReactInstanceManager().getCurrentReactContext();
                if (context != null) {
                    // params is emitted as a string; callers pass JSON text or "".
                    context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
                }
            }
        }
    }

    @Override
    public void registerRNUnityNotificationListener(IUnityNotificationListener listener) {
        LISTENERS.add(listener);
    }

    /** A page's message to the game (RNUnityModule), on the main thread. */
    public static void notifyGame(UnityMessage message) {
        // Listeners are called in registration order, each with the same message object.
        MAIN.post(() -> {
            for (IUnityNotificationListener listener : LISTENERS) {
                listener.OnUnityRegisterUpdateListener(message);
            }
        });
    }

    @Override
    public void registerRNAPI(ICommonBridgeInterface jsApi) {
        synchronized (APIS) {
            // The name comes from the API itself; registering a second API with that name replaces
            // the first.
            APIS.put(jsApi.getName(), jsApi);
        }
        // The API gets the newest open page's activity on demand; that is null when no page is
        // open.
        jsApi.setActivityInterface(RNService::topActivity);
        // Events from the API go to every open page. Data is turned into JSON text, so msg "x"
        // with {a=1} sends params {"a":1}, and null data sends "".
        jsApi.setEventHandle((msg, data) -> sendEventToRN(topActivity(), msg,
                data != null ? new JSONObject(data).toString() : "", ""));
    }

    /** The pages' bundles come with each page's url; this app ships no common bundle to copy. */
    @Override
    public void copyCommonBundle(Context context) {
        Log.i(TAG, "no common bundle to copy");
    }

    private static boolean open(Activity activity, String url, String inGameId, Map<String, ?> data,
            IRNPageListener listener) {
        // Only hierarchical URIs have a query. An opaque one such as "mailto:a" yields no bundle
        // and is rejected.
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        String bundle = uri != null && uri.isHierarchical() ? uri.getQueryParameter("bundle") : null;
        // A missing activity or bundle fails before any id is used or any page is registered.
        if (activity == null || TextUtils.isEmpty(bundle)) {
            Log.w(TAG, "cannot open page " + url + (activity == null ? ": no activity" : ": no bundle"));
            if (listener != null) {
                listener.onFailed();
            }
            return false;
        }
        RNWindow window = new RNWindow();
        window.windowId = String.valueOf(++sLastId);
        window.type = "1".equals(uri.getQueryParameter("window")) ? TYPE_WINDOW : TYPE_PAGE;
        window.isShowing = true;
        window.inGameId = inGameId;
        window.url = url;
        String module = uri.getQueryParameter("module");
        Bundle props = new Bundle();
        props.putString("module", TextUtils.isEmpty(module) ? bundle : module);
        props.putString("bundle", bundle);
        props.putString("url", url);
        props.putString("windowId", window.windowId);
        props.putString("inGameId", inGameId);
        // The account and role are those current at opening; a later role change does not update
        // the props of an open page.
        props.putString("sdkOpenId", RnAccount.getInstance().getSdkOpenId());
        props.putString("serverId", RnGameRole.serverId);
        props.putString("roleId", RnGameRole.roleId);
        Bundle params = new Bundle();
        // Every value becomes a string through String.valueOf, so a null value arrives as "null".
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            params.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        props.putBundle("params", params);
        Page page = new Page(window, props);
        // Registered before start or the activity launch, so attachPage can find it by id.
        synchronized (PAGES) {
            PAGES.put(window.windowId, page);
        }
        if (window.type == TYPE_WINDOW) {
            // The window covers the whole content view, on top of the game's views, and starts
            // immediately.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(start(activity, page), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (listener != null) {
                listener.onWindowCreated(window.windowId);
            }
        } else {
            // Only the window id crosses the intent; RNPageActivity looks the page up again
            // through attachPage.
            activity.startActivity(new Intent(activity, RNPageActivity.class).putExtra(EXTRA_WINDOW_ID, window.windowId));
            if (listener != null) {
                listener.onPageCreated();
            }
        }
        return true;
    }

    /** The root view of a page opened as a page of its own, for its RNPageActivity (null: closed). */
    static ReactRootView attachPage(Activity activity, String windowId) {
        // null means the id was never opened or was closed before the activity got here, and
        // RNPageActivity then finishes.
        Page page;
        synchronized (PAGES) {
            page = windowId == null ? null : PAGES.get(windowId);
        }
        return page == null ? null : start(activity, page);
    }

    /** The page's activity closed. */
    static void pageClosed(Activity activity, String windowId) {
        // The page is removed only when this activity is its host. When closeRNWindow or
        // popAllWindow already removed it, nothing is left to do.
        synchronized (PAGES) {
            Page page = windowId == null ? null : PAGES.get(windowId);
            if (page != null && page.host == activity) {
                PAGES.remove(windowId);
                unmount(page.root);
            }
        }
    }

    private static ReactRootView start(Activity activity, Page page) {
        // Every page gets its own ReactInstanceManager, with developer support taken from sDebug
        // at the moment the page starts.
        ReactInstanceManager manager = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .addPackage(new GsdkReactPackage())
                .setUseDeveloperSupport(sDebug)
                .build();
        ReactRootView root = new ReactRootView(activity);
        // Runs the JS module named in props, passing the same props as its initial properties.
        root.startReactApplication(manager, page.props.getString("module"), page.props);
        page.root = root;
        page.host = activity;
        return root;
    }

    private static void close(Page page) {
        // A page that never started has no view or activity to tear down. Its pending
        // RNPageActivity then finds no page and finishes.
        if (page.root == null) {
            return;
        }
        unmount(page.root);
        // A window is unmounted and removed from its parent. A page's activity is finished, and
        // its onDestroy calls pageClosed, which finds the page already gone.
        if (page.window.type == TYPE_WINDOW) {
            ViewGroup parent = (ViewGroup) page.root.getParent();
            if (parent != null) {
                parent.removeView(page.root);
            }
        } else if (page.host != null && !page.host.isFinishing()) {
            page.host.finish();
        }
    }

    private static boolean setShowing(String windowId, boolean showing) {
        synchronized (PAGES) {
            Page page = windowId == null ? null : PAGES.get(windowId);
            // Only started type 1 windows can be shown or hidden.
            if (page == null || page.window.type != TYPE_WINDOW || page.root == null) {
                return false;
            }
            // Hiding uses GONE, so the React instance keeps running and can still receive events.
            page.root.setVisibility(showing ? View.VISIBLE : View.GONE);
            page.window.isShowing = showing;
            return true;
        }
    }

    private static List<RNWindow> windows() {
        List<RNWindow> windows = new ArrayList<>();
        synchronized (PAGES) {
            for (Page page : PAGES.values()) {
                windows.add(page.window);
            }
        }
        return windows;
    }

    /**
     * Walks in opening order and keeps the last host that is not finishing, so the newest live
     * page wins; null when none is open.
     */
    private static Activity topActivity() {
        synchronized (PAGES) {
            Activity top = null;
            for (Page page : PAGES.values()) {
                if (page.host != null && !page.host.isFinishing()) {
                    top = page.host;
                }
            }
            return top;
        }
    }

    // ---- the game ----------------------------------------------------------------------------

    @Override
    public void initBundlePackages(Activity activity) {
        // Only warms the cache; the result is logged and no caller is told.
        load(config -> Log.i(TAG, config != null ? "configuration loaded" : "no configuration"));
    }

    @Override
    public void gameHomeDidLoadWithRoleId(Activity activity, GmUploadInfo uploadInfo) {
        updateGameConfig(activity, uploadInfo);
    }

    @Override
    public void updateGameConfig(Activity activity, GmUploadInfo uploadInfo) {
        // A null id becomes "", so a later TextUtils.equals check compares two strings.
        RnGameRole.serverId = uploadInfo.getServerId() != null ? uploadInfo.getServerId() : "";
        RnGameRole.roleId = uploadInfo.getRoleid() != null ? uploadInfo.getRoleid() : "";
        // Clearing the cache first makes every withConfig after this wait for the new role's load.
        sConfig = null;
        load(config -> Log.i(TAG, "configuration for role " + RnGameRole.roleId + (config != null ? " loaded" : " not loaded")));
    }

    @Override
    public void gameWarDidFinish(Activity activity) {
        // Broadcast to all open pages with empty params.
        sendEventToRN(activity, "gameWarDidFinish", "", "");
    }

    @Override
    public void notifyIconClickSceneDid(Activity activity) {
        // Marks every activity in the current configuration as seen, so unseen() then reports 0
        // for each of them.
        withConfig(config -> {
            if (config != null && config.activities != null) {
                synchronized (SEEN_NOTIFICATIONS) {
                    for (RnApi.Activity a : config.activities) {
                        SEEN_NOTIFICATIONS.add(a.id);
                    }
                }
            }
        });
    }

    /** Finds the invitation code the player copied (a code, or a link with invite_code=...). */
    @Override
    public void invitationPreBind(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
        // Only the first clip item is read; an empty clipboard or a clip without text leaves the
        // stored code as it is.
        CharSequence text = clip != null && clip.getItemCount() > 0 ? clip.getItemAt(0).getText() : null;
        if (text == null) {
            return;
        }
        Matcher link = INVITE_CODE.matcher(text);
        // The link form wins. Otherwise the whole trimmed text must be a code: "  XY7Z9 " gives
        // "XY7Z9", while "abc" (three characters) gives nothing.
        String code = link.find() ? link.group(1) : PLAIN_CODE.matcher(text.toString().trim()).matches() ? text.toString().trim() : null;
        if (code != null) {
            InvitationCode.set(code);
        }
    }

    // ---- configuration, activities, notifications ---------------------------------------------

    @Override
    public void queryConfigValueByKey(Activity activity, String key, IConfigLoadListener listener) {
        withConfig(config -> {
            // No configuration, no configs map or no such key fails.
            JsonElement value = config != null && config.configs != null ? config.configs.get(key) : null;
            if (value == null) {
                listener.onfailed();
            } else {
                // A string value is returned raw; anything else is returned as JSON text. So "on"
                // gives on, 5 gives 5, and {"a":1} gives {"a":1}.
                listener.onsuccess(value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()
                        ? value.getAsString() : value.toString());
            }
        });
    }

    @Override
    public void fetchActivityUrlById(String id, IMarketListener listener) {
        withConfig(config -> {
            RnApi.Activity found = activity(config, id);
            // An unknown id, or no configuration, answers "" instead of failing.
            listener.onMarketListGet(found != null ? found.url : "");
        });
    }

    @Override
    public void openFaceCheck(Activity activity, String buttonId, IMarketListener listener) {
        withConfig(config -> {
            List<RnApi.Activity> scene = scene(config, buttonId);
            // The first activity in configuration order for that scene, or "" when there is none.
            listener.onMarketListGet(scene.isEmpty() ? "" : scene.get(0).url);
        });
    }

    @Override
    public void openFaceVerify(Activity activity, String buttonId, IActivityListener listener) {
        // With no configuration, scene() returns an empty list, so the listener gets an empty list
        // instead of a failure.
        withConfig(config -> listener.onMarketListGet(sceneData(scene(config, buttonId))));
    }

    @Override
    public void getSceneData(Activity activity, String key, ScenseDataListener listener) {
        withConfig(config -> {
            // Unlike openFaceVerify, a missing configuration is reported as a failure here.
            if (config == null) {
                listener.onFailed();
            } else {
                listener.onSuccess(sceneData(scene(config, key)));
            }
        });
    }

    /** {"type", "count"}: the highest type among unseen notifications and their count ("0" for none). */
    @Override
    public void queryActivityNotify(Activity activity, IConfigLoadListener listener) {
        withConfig(config -> {
            if (config == null) {
                listener.onfailed();
                return;
            }
            // Example: activity A of type 2 with 3 unseen and activity B of type 5 already seen
            // give {"type":"2","count":"3"}; with nothing unseen both are "0".
            int type = 0;
            int count = 0;
            for (RnApi.Activity a : activities(config)) {
                int unseen = unseen(a);
                if (unseen > 0) {
                    type = Math.max(type, a.notify.type);
                    count += unseen;
                }
            }
            listener.onsuccess(json("type", String.valueOf(type), "count", String.valueOf(count)));
        });
    }

    @Override
    public void queryActivityNotifyByType(Activity activity, String type, IConfigLoadListener listener) {
        withConfig(config -> {
            if (config == null) {
                listener.onfailed();
                return;
            }
            // Types are compared as text, so "02" matches no activity of type 2.
            int count = 0;
            for (RnApi.Activity a : ofType(config, type)) {
                count += unseen(a);
            }
            listener.onsuccess(json("type", type, "count", String.valueOf(count)));
        });
    }

    @Override
    public void queryActivityNotifyById(Activity activity, String id, IConfigLoadListener listener) {
        withConfig(config -> {
            RnApi.Activity a = activity(config, id);
            // An activity without a notification fails like an unknown id.
            if (a == null || a.notify == null) {
                listener.onfailed();
            } else {
                listener.onsuccess(json("id", a.id, "type", String.valueOf(a.notify.type),
                        "count", String.valueOf(unseen(a)), "custom", a.notify.custom));
            }
        });
    }

    @Override
    public void queryActivityNotifyByType(Activity activity, String type, IQueryNotifyListener listener) {
        withConfig(config -> {
            if (config == null) {
                listener.onFailed();
                return;
            }
            // Seen activities are included too, with a count of 0.
            List<NotifyData> list = new ArrayList<>();
            for (RnApi.Activity a : ofType(config, type)) {
                list.add(notifyData(a));
            }
            listener.onSuccess(list);
        });
    }

    @Override
    public void queryActivityNotifyById(Activity activity, String id, IQueryNotifyListener listener) {
        withConfig(config -> {
            RnApi.Activity a = activity(config, id);
            if (a == null || a.notify == null) {
                listener.onFailed();
            } else {
                listener.onSuccess(Collections.singletonList(notifyData(a)));
            }
        });
    }

    private static void withConfig(Loaded then) {
        // Read once, so a concurrent updateGameConfig cannot null it between the check and the
        // use.
        RnApi.Config config = sConfig;
        if (config != null) {
            then.on(config);
        } else {
            // With nothing cached, each call starts its own request; concurrent callers are not
            // merged.
            load(then);
        }
    }

    /** Unmounts a page's root view and destroys its React instance. */
    private static void unmount(ReactRootView root) {
        // The manager is taken before unmounting, so it can still be destroyed afterwards.
        ReactInstanceManager manager = root.getReactInstanceManager();
        root.unmountReactApplication();
        if (manager != null) {
            manager.destroy();
        }
    }

    private static void load(Loaded then) {
        // Captured at request time so the reply can be checked against the role current when it
        // arrives.
        String server = RnGameRole.serverId;
        String role = RnGameRole.roleId;
        ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(RnApi.class)
                .activities(RnAccount.getInstance().getSdkOpenId(), server, role)
                .enqueue(new Callback<RnApi.Response>() {
                    @Override
                    public void onResponse(Call<RnApi.Response> call, SsResponse<RnApi.Response> response) {
                        RnApi.Response body = response.body();
                        if (body != null && body.code == 0 && body.data != null) {
                            // A reply for an older server or role is not cached, but it is still
                            // passed to this caller.
                            if (TextUtils.equals(server, RnGameRole.serverId) && TextUtils.equals(role, RnGameRole.roleId)) {
                                sConfig = body.data;
                            }
                            then.on(body.data);
                        } else {
                            // A reply without a body logs the HTTP status code instead of the
                            // server's message.
                            Log.w(TAG, "no configuration: " + (body != null ? body.message : response.code()));
                            then.on(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<RnApi.Response> call, Throwable throwable) {
                        Log.w(TAG, "no configuration: " + throwable);
                        then.on(null);
                    }
                });
    }

    private static List<RnApi.Activity> activities(RnApi.Config config) {
        // Treats a missing configuration or activity list as empty, so callers can loop without
        // checks.
        return config != null && config.activities != null ? config.activities : Collections.<RnApi.Activity>emptyList();
    }

    private static RnApi.Activity activity(RnApi.Config config, String id) {
        for (RnApi.Activity a : activities(config)) {
            // Returns the first activity with that id, in configuration order.
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    private static List<RnApi.Activity> scene(RnApi.Config config, String scene) {
        List<RnApi.Activity> found = new ArrayList<>();
        for (RnApi.Activity a : activities(config)) {
            // Activities without a scene never match.
            if (a.scene != null && a.scene.equals(scene)) {
                found.add(a);
            }
        }
        return found;
    }

    private static List<RnApi.Activity> ofType(RnApi.Config config, String type) {
        List<RnApi.Activity> found = new ArrayList<>();
        for (RnApi.Activity a : activities(config)) {
            // Activities without a notification are skipped; notifyData relies on this.
            if (a.notify != null && String.valueOf(a.notify.type).equals(type)) {
                found.add(a);
            }
        }
        return found;
    }

    /** The activities as SceneData maps: activityId, activityUrl, inGameId. */
    private static List<Map<String, String>> sceneData(List<RnApi.Activity> activities) {
        // Keeps the order of the activities; each map has exactly three keys, in a fixed order.
        List<Map<String, String>> list = new ArrayList<>();
        for (RnApi.Activity a : activities) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("activityId", a.id);
            entry.put("activityUrl", a.url);
            entry.put("inGameId", a.inGameId);
            list.add(entry);
        }
        return list;
    }

    private static int unseen(RnApi.Activity a) {
        synchronized (SEEN_NOTIFICATIONS) {
            // Returns the server's count until the activity id is marked seen, and 0 when there is
            // no notification.
            return a.notify == null || SEEN_NOTIFICATIONS.contains(a.id) ? 0 : a.notify.count;
        }
    }

    private static NotifyData notifyData(RnApi.Activity a) {
        NotifyData data = new NotifyData();
        data.id = a.id;
        // Callers pass only activities with a notification: ofType filters them and
        // queryActivityNotifyById checks first.
        data.notify.type = a.notify.type;
        data.notify.count = unseen(a);
        data.notify.custom = a.notify.custom;
        return data;
    }

    private static String json(String... keysAndValues) {
        JSONObject json = new JSONObject();
        try {
            // Reads the arguments in key/value pairs; an odd final key is ignored, so
            // ("a","1","b") gives {"a":"1"}.
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                json.put(keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException e) {
            // string keys and values always go in
        }
        // Each value is stored as a JSON string, even numbers, so count 3 is written as "3".
        return json.toString();
    }
}
