/*
 * Fetches emoticon albums and images from the server and keeps them as files, so lookups work
 * without the network. Both loaders run on the background executor of IMainInternalService. They
 * make blocking Retrofit calls, unpack zips through downloadPack, and post a Result to the main
 * thread whether they succeed or fail. Two concurrent maps hold the state that lookups read:
 * albums, refilled from disk by readAlbums at the end of each successful loadAlbumList, and
 * downloaded, filled by downloadEmoticonList. getEmoticon looks in albums first, then in the
 * album's folder, then in downloaded.
 */
package com.bytedance.melbevia.module.emoticon;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.module.emoticon.api.IEmoticonService;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.main.internal.IMainInternalService;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import com.bytedance.ttgame.module.emoticon.api.EmoticonConstants;
import com.bytedance.ttgame.module.emoticon.api.Result;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * The emoticon service. The emoticons come in packs, one an album, from the emoticon server
 * (EmoticonApi). A pack's images are kept under the base path, in a folder named after the album
 * ("albumId/emoticonId.ext"), beside the album's description (album.json, the Album with each
 * emoticon's local path). loadAlbumList brings the packs up to the server's album versions and
 * answers the albums read from disk; downloadEmoticonList fetches the packs of the emoticons asked
 * for. Listeners are called on the main thread.
 */
public class EmoticonService implements IEmoticonService {

    private static final String TAG = "{gsdk_emoticon}";
    private static final String BASE_DIR = "gsdk_emoticon";
    private static final String ALBUM_FILE = "album.json";
    private static final Gson GSON = new Gson();
    /**
     * Bound to the main looper, so it can be created on any thread and still runs posted callbacks
     * on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * volatile because background tasks read roleId and serverId when they run, so a config set
     * after loadAlbumList is called but before its task starts is the one used.
     */
    private volatile EmoticonConfig config = new EmoticonConfig();
    /** The albums read from disk, by id. */
    private final Map<String, Album> albums = new ConcurrentHashMap<>();
    /** Emoticons that downloadEmoticonList fetched, by "albumId/emoticonId". */
    private final Map<String, Emoticon> downloaded = new ConcurrentHashMap<>();

    @Override
    public void config(@NonNull EmoticonConfig config) {
        this.config = config;
    }

    @Override
    public EmoticonConfig getConfig() {
        return config;
    }

    @Override
    public String getBasePath() {
        return new File(ModuleManager.INSTANCE.getAppContext().getFilesDir(), BASE_DIR).getAbsolutePath();
    }

    @Override
    public Emoticon getEmoticon(String albumId, String emoticonId) {
        // The map is empty until a loadAlbumList succeeds; until then each lookup reads album.json
        // again, and that read is not stored in the map.
        Album album = albums.get(albumId);
        if (album == null) {
            album = readAlbum(new File(getBasePath(), albumId));
        }
        if (album != null && album.albumEmoticons != null) {
            for (Emoticon emoticon : album.albumEmoticons) {
                if (emoticon.emoticonId.equals(emoticonId)) {
                    return emoticon;
                }
            }
        }
        // Covers emoticons fetched by id whose folder has no album.json, since
        // downloadEmoticonList unpacks packs without writing one.
        return downloaded.get(albumId + "/" + emoticonId);
    }

    @Override
    public void loadAlbumList(@NonNull ResultListener<List<Album>> callback) {
        executor().execute(() -> {
            Result<List<Album>> result = new Result<>();
            try {
                EmoticonApi.Answer<EmoticonApi.AlbumList> answer =
                        api().albums(config.roleId, config.serverId).execute().body();
                // A null body gives the message "no answer"; a nonzero code passes on the server's
                // message.
                if (answer == null || answer.code != 0) {
                    fail(result, answer == null ? "no answer" : answer.message);
                } else {
                    for (Album album : answer.data.albums) {
                        File dir = new File(getBasePath(), album.albumId);
                        Album onDisk = readAlbum(dir);
                        // An album is fetched again when its folder has no readable album.json or
                        // its version differs, for example 3 on disk against 4 from the server.
                        if (onDisk == null || onDisk.albumVersion != album.albumVersion) {
                            // Order matters: unpacking first lets setLocalPaths find the images,
                            // and album.json is written last. If the download throws, the old
                            // version stays on disk and the next load retries it.
                            downloadPack(album.albumId);
                            setLocalPaths(dir, album.albumEmoticons);
                            writeAlbum(dir, album);
                        }
                    }
                    // The answer comes from disk, not from the server list. It also holds albums
                    // the server no longer lists, and any exception above leaves data unset.
                    result.data = readAlbums();
                }
            } catch (Exception e) {
                Timber.tag(TAG).w(e, "loadAlbumList");
                fail(result, String.valueOf(e));
            }
            // Posted in every case, so the callback always runs once, on the main thread.
            MAIN.post(() -> callback.onResult(result));
        });
    }

    @Override
    public void downloadEmoticonList(List<String> ids, ResultListener<List<Emoticon>> callback) {
        executor().execute(() -> {
            Result<List<Emoticon>> result = new Result<>();
            try {
                // Null or empty ids answer an empty list without a network call.
                if (ids == null || ids.isEmpty()) {
                    result.data = new ArrayList<>();
                } else {
                    EmoticonApi.Answer<EmoticonApi.EmoticonList> answer =
                            api().emoticons(TextUtils.join(",", ids)).execute().body();
                    if (answer == null || answer.code != 0) {
                        fail(result, answer == null ? "no answer" : answer.message);
                    } else {
                        // A LinkedHashSet fetches each album's pack once, in first-seen order,
                        // even when several missing emoticons share it.
                        Set<String> packs = new LinkedHashSet<>();
                        for (Emoticon emoticon : answer.data.emoticons) {
                            if (localPath(new File(getBasePath(), emoticon.albumId), emoticon.emoticonId) == null) {
                                packs.add(emoticon.albumId);
                            }
                        }
                        for (String albumId : packs) {
                            downloadPack(albumId);
                        }
                        for (Emoticon emoticon : answer.data.emoticons) {
                            // Still null when the pack held no file for this emoticon; such
                            // emoticons are returned and stored all the same.
                            emoticon.localPath = localPath(new File(getBasePath(), emoticon.albumId), emoticon.emoticonId);
                            // Same "albumId/emoticonId" key that getEmoticon falls back to.
                            downloaded.put(emoticon.albumId + "/" + emoticon.emoticonId, emoticon);
                        }
                        result.data = answer.data.emoticons;
                    }
                }
            } catch (Exception e) {
                Timber.tag(TAG).w(e, "downloadEmoticonList");
                fail(result, String.valueOf(e));
            }
            MAIN.post(() -> callback.onResult(result));
        });
    }

    /**
     * The emoticon that a message's content names (the keys of Emoticon.generateMessageContent):
     * the one on disk when it is there, else one made from the content alone (no local path).
     */
    @Override
    public Emoticon constructEmoticonWithContent(Map map) {
        // Both ids are required; every other key is optional and leaves the field's default when
        // absent or of another type.
        if (map == null || map.get("emoticon_id") == null || map.get("emoticon_album_id") == null) {
            return null;
        }
        Emoticon known = getEmoticon(String.valueOf(map.get("emoticon_album_id")), String.valueOf(map.get("emoticon_id")));
        if (known != null) {
            return known;
        }
        Emoticon emoticon = new Emoticon();
        emoticon.emoticonId = String.valueOf(map.get("emoticon_id"));
        emoticon.albumId = String.valueOf(map.get("emoticon_album_id"));
        // Checking for Number accepts both Integer values and the Double that Gson gives for JSON
        // numbers.
        if (map.get("emoticon_type") instanceof Number) {
            emoticon.emoticonType = ((Number) map.get("emoticon_type")).intValue();
        }
        if (map.get("emoticon_format") != null) {
            emoticon.emoticonFormat = String.valueOf(map.get("emoticon_format"));
        }
        if (map.get("emoticon_width") instanceof Number) {
            emoticon.emoticonWidth = ((Number) map.get("emoticon_width")).doubleValue();
        }
        if (map.get("emoticon_height") instanceof Number) {
            emoticon.emoticonHeight = ((Number) map.get("emoticon_height")).doubleValue();
        }
        if (map.get("emoticon_ext") instanceof Map) {
            emoticon.emoticonExt = (Map<String, String>) map.get("emoticon_ext");
        }
        return emoticon;
    }

    /** The JSON form of the message content. */
    @Override
    public Emoticon constructEmoticonWithContent(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Casting to the raw Map selects the Map overload. Gson turns nested objects into maps, so
        // emoticon_ext passes the instanceof Map check there.
        return constructEmoticonWithContent((Map) GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType()));
    }

    @Override
    public String getAlbumCurrentName(Album album) {
        return current(album.albumNames);
    }

    @Override
    public String getAlbumCurrentDesc(Album album) {
        return current(album.albumDescs);
    }

    @Override
    public String getEmoticonCurrentName(Emoticon emoticon) {
        return current(emoticon.emoticonNames);
    }

    @Override
    public String getEmoticonCurrentDesc(Emoticon emoticon) {
        return current(emoticon.emoticonDescs);
    }

    /**
     * The text of the SDK's language: its own key, then "zh-Hans" for plain "zh", then "default".
     */
    private static String current(Map<String, String> texts) {
        if (texts == null) {
            return null;
        }
        // Example: for "zh" with only "zh-Hans" and "default" present, the "zh-Hans" text is
        // returned; for "fr" with neither "fr" nor "default" present, null is returned.
        String languageTag = ModuleManager.INSTANCE.getService(IMainInternalService.class).getCurrentLanguage();
        if (texts.containsKey(languageTag)) {
            return texts.get(languageTag);
        }
        if ("zh".equals(languageTag) && texts.containsKey("zh-Hans")) {
            return texts.get("zh-Hans");
        }
        return texts.get("default");
    }

    private static void fail(Result<?> result, String message) {
        // Every failure gets the same code; only the message tells them apart.
        result.code = EmoticonConstants.ERROR_OTHER;
        result.message = message;
    }

    private static EmoticonApi api() {
        // A new Retrofit instance and proxy are made on every call; nothing is cached.
        return ModuleManager.INSTANCE.getService(IRetrofitService.class)
                .createNewRetrofit(ChannelConstants.GSDK_SERVER_URL).create(EmoticonApi.class);
    }

    private static Executor executor() {
        return ModuleManager.INSTANCE.getService(IMainInternalService.class)
                .getExecutor(IMainInternalService.SchedulerType.BACKGROUND);
    }

    /** Fetches an album's pack and unpacks its images into the album's folder. */
    private void downloadPack(String albumId) throws Exception {
        SsResponse<ResponseBody> response = api().pack(albumId).execute();
        // A non-2xx status or an empty body throws. The callers' catch turns that into a failed
        // Result, and loadAlbumList then skips writing album.json.
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("no pack for album " + albumId + " (HTTP " + response.code() + ")");
        }
        File dir = new File(getBasePath(), albumId);
        // The result of mkdirs is not checked; if the folder still doesn't exist, the
        // FileOutputStream below throws.
        dir.mkdirs();
        try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
            byte[] buffer = new byte[8192];
            // Folders in the zip are skipped and entry paths are cut to their last part, so
            // "img/12.png" lands as "12.png" in the album folder. Existing files are overwritten,
            // and a later entry with the same last name wins.
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(dir, new File(entry.getName()).getName()))) {
                    // Copies the current entry only; read returns -1 at the entry's end.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /**
     * A null list is left alone; each path is null when no image matches.
     */
    private static void setLocalPaths(File dir, List<Emoticon> emoticons) {
        if (emoticons != null) {
            for (Emoticon emoticon : emoticons) {
                emoticon.localPath = localPath(dir, emoticon.emoticonId);
            }
        }
    }

    /** The image of an emoticon in an album's folder ("emoticonId.ext"), or null. */
    private static String localPath(File dir, String emoticonId) {
        // The prefix includes the dot, so id "12" matches "12.png" but not "123.png". album.json
        // is excluded even for an id of "album". A missing folder gives null, and with several
        // matches the first one listed wins.
        File[] files = dir.listFiles((d, name) -> name.startsWith(emoticonId + ".") && !name.equals(ALBUM_FILE));
        return files == null || files.length == 0 ? null : files[0].getAbsolutePath();
    }

    private static void writeAlbum(File dir, Album album) throws IOException {
        dir.mkdirs();
        // Overwrites any earlier album.json; this runs only after downloadPack has succeeded.
        try (Writer writer = new FileWriter(new File(dir, ALBUM_FILE))) {
            GSON.toJson(album, writer);
        }
    }

    private static Album readAlbum(File dir) {
        File file = new File(dir, ALBUM_FILE);
        // A missing file gives null without a log; a malformed one is logged below and also gives
        // null.
        if (!file.isFile()) {
            return null;
        }
        try (Reader reader = new FileReader(file)) {
            return GSON.fromJson(reader, Album.class);
        } catch (Exception e) {
            Timber.tag(TAG).w(e, "unreadable %s", file);
            return null;
        }
    }

    /** The albums on disk, in their order; they also become the ones getEmoticon reads. */
    private List<Album> readAlbums() {
        List<Album> list = new ArrayList<>();
        // Null when the base folder doesn't exist yet, which gives an empty list.
        File[] dirs = new File(getBasePath()).listFiles(File::isDirectory);
        if (dirs != null) {
            for (File dir : dirs) {
                Album album = readAlbum(dir);
                if (album != null) {
                    // Entries are added or overwritten here and never removed, so an album whose
                    // folder is gone stays in the map.
                    albums.put(album.albumId, album);
                    list.add(album);
                }
            }
        }
        // Ascending albumOrder; Collections.sort is stable, so albums with equal order keep their
        // listing order.
        Collections.sort(list, Comparator.comparingInt(album -> album.albumOrder));
        return list;
    }
}
