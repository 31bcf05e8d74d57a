/*
 * Part of the stand-in for the SDK's servers: the replay video service of the screen recording
 * module on the gsdk hosts, with the maker's creative video engine behind it. It keeps the videos
 * uploaded to it in memory, each a record of a player (sdk_open_id, server_id, role_id) and round:
 * alias_id "a<n>", share_id "s<n>", vid "v<n>", in the order they came. Every answer is
 * {"code", "message", "data"}: 0 success, 400 a missing parameter, 404 an unknown video.
 * - POST /gsdk/replay/video/upload?sdk_open_id&server_id&role_id&round_id&video_type&show[&alias_id]
 *   (body: the video): a new record (shown on the player's list when show is 1), or with alias_id
 *   the video of that record replaced; answers the record.
 * - POST /gsdk/replay/video/show (form: alias_ids, comma-separated): those records are shown on
 *   their player's list; answers them as video_list.
 * - POST /gsdk/replay/creative/generate (form: sdk_open_id, server_id, role_id, round_id,
 *   alias_ids, show): a creative video (video_type 3) made from those uploaded clips, one after
 *   another; it takes a second, and half a second more a clip; answers the new record.
 * - GET  /gsdk/replay/video/progress?alias_id: how far the record's video is made (0 to 1; an
 *   uploaded video is complete).
 * - GET  /gsdk/replay/video/info?alias_id: the record.
 * - GET  /gsdk/replay/video/list?sdk_open_id&server_id&role_id and alias_ids (those complete
 *   records), or page (from 1), page_size (10 when not given), preview (1: also the player's
 *   videos not shown), offset_aid (the list goes on after that video): the player's complete
 *   videos, newest first, with the paging. The stand-in gives no rewards: reward and balance 0.
 * - POST /gsdk/replay/video/delete (form: sdk_open_id, server_id, role_id, alias_id): the player's
 *   record is removed.
 * - POST /gsdk/replay/video/shared (form: alias_id): the record was shared.
 * - GET  /replay/video?vid: the video itself (play_url; a download). Covers are not served:
 *   cover_url is empty.
 */
package standin.server;

import static standin.server.CoreModules.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Replay {
    static final int CREATIVE = 3;
    static final long GENERATE_MS = 1000;
    static final long GENERATE_CLIP_MS = 500;

    private static final class Video {
        String aliasId;
        String shareId;
        String vid;
        String sdkOpenId;
        String serverId;
        String roleId;
        String roundId;
        int videoType;
        boolean shown;
        boolean shared;
        long createTime;
        long createdAt;
        long readyAt;
        String host;
        String content;
    }

    private static final Map<String, Video> VIDEOS = new LinkedHashMap<>();
    private static int count;

    private Replay() {
    }

    static void install() {
        StandInServer.on("POST", "/gsdk/replay/video/upload", request -> {
            if (request.body().isEmpty()) {
                return answer(400, "the video is required", null);
            }
            synchronized (VIDEOS) {
                Video video;
                if (!empty(request.query("alias_id"))) {
                    video = VIDEOS.get(request.query("alias_id"));
                    if (video == null) {
                        return answer(404, "no video " + request.query("alias_id"), null);
                    }
                } else {
                    video = add(request, request.query("sdk_open_id"), request.query("server_id"),
                            request.query("role_id"), request.query("round_id"));
                    video.videoType = number(request.query("video_type"));
                    video.shown = "1".equals(request.query("show"));
                    video.readyAt = video.createdAt;
                }
                video.content = request.body();
                return answer(0, "success", json(video));
            }
        });
        StandInServer.on("POST", "/gsdk/replay/video/show", request -> {
            synchronized (VIDEOS) {
                List<Video> videos = find(request.form("alias_ids"));
                if (videos == null) {
                    return answer(404, "no video " + request.form("alias_ids"), null);
                }
                JsonArray list = new JsonArray();
                for (Video video : videos) {
                    video.shown = true;
                    list.add(json(video));
                }
                JsonObject data = new JsonObject();
                data.add("video_list", list);
                return answer(0, "success", data);
            }
        });
        StandInServer.on("POST", "/gsdk/replay/creative/generate", request -> {
            synchronized (VIDEOS) {
                List<Video> clips = find(request.form("alias_ids"));
                if (clips == null || clips.isEmpty()) {
                    return answer(empty(request.form("alias_ids")) ? 400 : 404,
                            "no clips " + request.form("alias_ids"), null);
                }
                Video video = add(request, request.form("sdk_open_id"), request.form("server_id"),
                        request.form("role_id"), request.form("round_id"));
                video.videoType = CREATIVE;
                video.shown = "1".equals(request.form("show"));
                video.readyAt = video.createdAt + GENERATE_MS + GENERATE_CLIP_MS * clips.size();
                JsonObject creative = new JsonObject();
                creative.addProperty("kind", "creative");
                JsonArray parts = new JsonArray();
                for (Video clip : clips) {
                    try {
                        parts.add(JsonParser.parseString(clip.content));
                    } catch (RuntimeException e) {
                        parts.add(clip.content);
                    }
                }
                creative.add("clips", parts);
                video.content = creative.toString();
                return answer(0, "success", json(video));
            }
        });
        StandInServer.on("GET", "/gsdk/replay/video/progress", request -> {
            synchronized (VIDEOS) {
                Video video = VIDEOS.get(request.query("alias_id"));
                if (video == null) {
                    return answer(404, "no video " + request.query("alias_id"), null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("alias_id", video.aliasId);
                data.addProperty("progress", progress(video));
                return answer(0, "success", data);
            }
        });
        StandInServer.on("GET", "/gsdk/replay/video/info", request -> {
            synchronized (VIDEOS) {
                Video video = VIDEOS.get(request.query("alias_id"));
                return video == null ? answer(404, "no video " + request.query("alias_id"), null)
                        : answer(0, "success", json(video));
            }
        });
        StandInServer.on("GET", "/gsdk/replay/video/list", Replay::list);
        StandInServer.on("POST", "/gsdk/replay/video/delete", request -> {
            if (empty(request.form("alias_id"))) {
                return answer(400, "alias_id is required", null);
            }
            synchronized (VIDEOS) {
                Video video = VIDEOS.get(request.form("alias_id"));
                if (video == null || !owns(video, request.form("sdk_open_id"), request.form("server_id"),
                        request.form("role_id"))) {
                    return answer(404, "the player has no video " + request.form("alias_id"), null);
                }
                VIDEOS.remove(video.aliasId);
                return answer(0, "success", null);
            }
        });
        StandInServer.on("POST", "/gsdk/replay/video/shared", request -> {
            synchronized (VIDEOS) {
                Video video = VIDEOS.get(request.form("alias_id"));
                if (video == null) {
                    return answer(404, "no video " + request.form("alias_id"), null);
                }
                video.shared = true;
                return answer(0, "success", null);
            }
        });
        StandInServer.on("GET", "/replay/video", request -> {
            synchronized (VIDEOS) {
                for (Video video : VIDEOS.values()) {
                    if (video.vid.equals(request.query("vid")) && progress(video) >= 1) {
                        return video.content;
                    }
                }
            }
            throw new IllegalArgumentException("no video " + request.query("vid"));
        });
    }

    private static Object list(StandInRequest request) {
        String aliasIds = request.query("alias_ids");
        List<Video> videos = new ArrayList<>();
        synchronized (VIDEOS) {
            if (aliasIds != null) {
                List<Video> found = find(aliasIds);
                for (Video video : found == null ? Collections.<Video>emptyList() : found) {
                    if (progress(video) >= 1) {
                        videos.add(video);
                    }
                }
            } else {
                boolean preview = "1".equals(request.query("preview"));
                for (Video video : VIDEOS.values()) {
                    if (owns(video, request.query("sdk_open_id"), request.query("server_id"), request.query("role_id"))
                            && progress(video) >= 1 && (video.shown || preview)) {
                        videos.add(video);
                    }
                }
                Collections.reverse(videos);
            }
        }
        int page = Math.max(1, number(request.query("page")));
        int size = number(request.query("page_size")) > 0 ? number(request.query("page_size")) : 10;
        String offset = request.query("offset_aid");
        if (!empty(offset)) {
            for (int i = 0; i < videos.size(); i++) {
                if (videos.get(i).aliasId.equals(offset)) {
                    videos = videos.subList(i + 1, videos.size());
                    break;
                }
            }
        }
        int pages = Math.max(1, (videos.size() + size - 1) / size);
        JsonArray list = new JsonArray();
        List<Video> shown = aliasIds != null ? videos
                : videos.subList(Math.min(videos.size(), (page - 1) * size), Math.min(videos.size(), page * size));
        for (Video video : shown) {
            list.add(json(video));
        }
        JsonObject data = new JsonObject();
        data.add("video_list", list);
        data.addProperty("balance", 0);
        data.addProperty("current_page", aliasIds != null ? 1 : page);
        data.addProperty("total_page_count", aliasIds != null ? 1 : pages);
        data.addProperty("total_video_count", videos.size());
        data.addProperty("has_more", aliasIds == null && page < pages);
        return answer(0, "success", data);
    }

    private static Video add(StandInRequest request, String sdkOpenId, String serverId, String roleId, String roundId) {
        count++;
        Video video = new Video();
        video.aliasId = "a" + count;
        video.shareId = "s" + count;
        video.vid = "v" + count;
        video.sdkOpenId = Objects.toString(sdkOpenId, "");
        video.serverId = Objects.toString(serverId, "");
        video.roleId = Objects.toString(roleId, "");
        video.roundId = Objects.toString(roundId, "");
        video.createdAt = System.currentTimeMillis();
        video.createTime = video.createdAt / 1000;
        video.host = request.host();
        VIDEOS.put(video.aliasId, video);
        return video;
    }

    /** The records of comma-separated alias ids; null when one is unknown. */
    private static List<Video> find(String aliasIds) {
        List<Video> videos = new ArrayList<>();
        if (empty(aliasIds)) {
            return videos;
        }
        for (String aliasId : aliasIds.split(",")) {
            Video video = VIDEOS.get(aliasId.trim());
            if (video == null) {
                return null;
            }
            videos.add(video);
        }
        return videos;
    }

    private static boolean owns(Video video, String sdkOpenId, String serverId, String roleId) {
        return video.sdkOpenId.equals(Objects.toString(sdkOpenId, ""))
                && video.serverId.equals(Objects.toString(serverId, ""))
                && video.roleId.equals(Objects.toString(roleId, ""));
    }

    private static float progress(Video video) {
        long now = System.currentTimeMillis();
        if (now >= video.readyAt) {
            return 1f;
        }
        return (float) (now - video.createdAt) / (video.readyAt - video.createdAt);
    }

    private static JsonObject json(Video video) {
        JsonObject json = new JsonObject();
        json.addProperty("alias_id", video.aliasId);
        json.addProperty("share_id", video.shareId);
        json.addProperty("vid", video.vid);
        json.addProperty("play_url", "https://" + (video.host == null ? "gsdk.primary.example" : video.host)
                + "/replay/video?vid=" + video.vid);
        json.addProperty("video_type", video.videoType);
        json.addProperty("cover_url", "");
        json.addProperty("reward", 0);
        json.addProperty("shared", video.shared);
        json.addProperty("create_time", video.createTime);
        json.addProperty("round_id", video.roundId);
        return json;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String text) {
        return text == null || text.isEmpty();
    }
}
