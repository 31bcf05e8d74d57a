/*
 * Part of the stand-in for the SDK's servers: the media servers of the optional modules.
 * - Media upload (MediaUploadService): the upload parameters of a game's image token, the upload
 *   of the image itself (the cloud store the parameters point to), its review, and the addresses
 *   of stored images. It keeps what it was sent: the tokens it gave upload keys for, and each
 *   stored image's token, size and type.
 * - Emoticons (EmoticonService): two albums of emoticons, the ones a role (role_id) can use, their
 *   metadata, and each album's pack (a zip of one PNG an emoticon, drawn here, named
 *   "emoticonId.png").
 * - Translation (TranslateService): a translation is a marked copy of each text
 *   ("[target_lang] text"; of an HTML text (mime type text/html), its text between the tags is
 *   marked, the tags kept); a language is detected by the script of a text's letters (kana: ja, Han:
 *   zh, Hangul: ko, Cyrillic: ru, Arabic: ar, Thai: th, else en).
 * Answers are {"code", "message", "data"}, code 0 for success.
 */
package standin.server;

import static standin.server.CoreModules.answer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Media {

    /** The largest image the upload parameters allow, in KB, and the largest side ratio. */
    static final int MAX_SIZE_KB = 256;
    static final String MAX_RATIO = "1.8";
    private static final String UPLOAD_HOST = "https://vcloud.primary.example/";
    private static final String IMAGE_HOST = "https://p.media.primary.example/";

    /** Upload key -> the image token it was given for. */
    private static final Map<String, String> UPLOAD_KEYS = new ConcurrentHashMap<>();
    /** Store uri -> the stored image (token, size, type). */
    private static final Map<String, JsonObject> IMAGES = new ConcurrentHashMap<>();
    /** Image token -> the store uri of the image last uploaded with it. */
    private static final Map<String, String> LAST_UPLOAD = new ConcurrentHashMap<>();
    private static final AtomicInteger STORED = new AtomicInteger();

    /** Album id -> album, with its emoticons (the models' field names). */
    private static final Map<String, JsonObject> ALBUMS = new LinkedHashMap<>();

    private Media() {
    }

    static void install() {
        albums();

        StandInServer.on("GET", "/gsdk/media/upload_params", request -> {
            String token = request.query("image_token");
            if (token == null || token.isEmpty()) {
                return answer(1001, "image_token is empty", null);
            }
            String key = UUID.randomUUID().toString().replace("-", "");
            UPLOAD_KEYS.put(key, token);
            JsonObject data = new JsonObject();
            data.addProperty("upload_url", UPLOAD_HOST + "gsdk/media/upload?key=" + key);
            data.addProperty("max_size", MAX_SIZE_KB);
            data.addProperty("max_ratio", MAX_RATIO);
            return answer(0, "success", data);
        });

        StandInServer.on("POST", "/gsdk/media/upload", request -> {
            String token = UPLOAD_KEYS.get(String.valueOf(request.query("key")));
            if (token == null) {
                return answer(2001, "unknown upload key", null);
            }
            String length = request.header("Content-Length");
            String type = request.header("Content-Type");
            if (length == null || Long.parseLong(length) == 0) {
                return answer(2002, "empty image", null);
            }
            String uri = "gsdk-media/" + Integer.toHexString(0x1000 + STORED.incrementAndGet());
            JsonObject image = new JsonObject();
            image.addProperty("image_token", token);
            image.addProperty("size", Long.parseLong(length));
            image.addProperty("type", type == null ? "" : type);
            IMAGES.put(uri, image);
            LAST_UPLOAD.put(token, uri);
            JsonObject data = new JsonObject();
            data.addProperty("store_uri", uri);
            return answer(0, "success", data);
        });

        StandInServer.on("POST", "/gsdk/media/review", request -> {
            JsonElement body = request.json();
            JsonObject review = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
            String token = string(review, "image_token");
            JsonObject image = review.has("image") && review.get("image").isJsonObject()
                    ? review.getAsJsonObject("image") : new JsonObject();
            String uri = string(image, "store_uri");
            if (uri.isEmpty()) {
                uri = LAST_UPLOAD.getOrDefault(token, "");
            }
            JsonObject stored = IMAGES.get(uri);
            if (stored == null || !string(stored, "image_token").equals(token)) {
                return answer(3001, "no image uploaded with this token", null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("review_result", true);
            data.addProperty("image_url", url(uri, stored, 0, 0));
            return answer(0, "success", data);
        });

        StandInServer.on("GET", "/gsdk/media/image_url", request -> {
            String uri = String.valueOf(request.query("uuid"));
            JsonObject stored = IMAGES.get(uri);
            if (stored == null) {
                return answer(4001, "unknown image " + uri, null);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", url(uri, stored, number(request.query("width")), number(request.query("height"))));
            return answer(0, "success", data);
        });

        StandInServer.on("GET", "/gsdk/emoticon/albums", request -> {
            if (request.query("role_id") == null || request.query("role_id").isEmpty()) {
                return answer(5003, "role_id is empty: the albums are a role's", null);
            }
            JsonArray albums = new JsonArray();
            ALBUMS.values().forEach(albums::add);
            JsonObject data = new JsonObject();
            data.add("albums", albums);
            return answer(0, "success", data);
        });

        StandInServer.on("GET", "/gsdk/emoticon/emoticons", request -> {
            JsonArray emoticons = new JsonArray();
            String ids = request.query("emoticon_ids");
            for (String id : (ids == null ? "" : ids).split(",")) {
                JsonObject emoticon = emoticon(id);
                if (emoticon == null) {
                    return answer(5001, "unknown emoticon id: " + id, null);
                }
                emoticons.add(emoticon);
            }
            JsonObject data = new JsonObject();
            data.add("emoticons", emoticons);
            return answer(0, "success", data);
        });

        StandInServer.on("GET", "/gsdk/emoticon/pack", request -> {
            JsonObject album = ALBUMS.get(String.valueOf(request.query("album_id")));
            if (album == null) {
                return answer(5002, "unknown album", null);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (JsonElement element : album.getAsJsonArray("albumEmoticons")) {
                    String id = string(element.getAsJsonObject(), "emoticonId");
                    zip.putNextEntry(new ZipEntry(id + ".png"));
                    zip.write(png(id));
                    zip.closeEntry();
                }
            }
            return bytes.toByteArray();
        });

        StandInServer.on("POST", "/gsdk/text/translation", request -> {
            JsonArray texts = texts(request.form("origin_text"));
            if (texts == null) {
                return answer(6001, "origin_text is not a JSON array of texts", null);
            }
            String mark = "[" + request.form("target_lang") + "] ";
            boolean html = "text/html".equals(request.form("mime_type"));
            JsonArray translations = new JsonArray();
            for (JsonElement text : texts) {
                String origin = text.getAsString();
                JsonObject translation = new JsonObject();
                translation.addProperty("origin_text", origin);
                translation.addProperty("target_text", html && origin.contains("<")
                        ? origin.replaceAll(">([^<]+)<", ">" + mark.replace("$", "\\$") + "$1<") : mark + origin);
                translations.add(translation);
            }
            JsonObject data = new JsonObject();
            data.add("translations", translations);
            return answer(0, "success", data);
        });

        StandInServer.on("POST", "/gsdk/text/lang_detect", request -> {
            JsonArray texts = texts(request.form("texts"));
            if (texts == null) {
                return answer(6001, "texts is not a JSON array of texts", null);
            }
            String target = String.valueOf(request.form("target_lang")).split("[-_]")[0].toLowerCase();
            JsonArray inTarget = new JsonArray();
            for (JsonElement text : texts) {
                inTarget.add(language(text.getAsString()).equals(target));
            }
            JsonObject data = new JsonObject();
            data.add("in_target_lang", inTarget);
            return answer(0, "success", data);
        });
    }

    private static String string(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Where a stored image is served, rescaled when a width or height is asked for. */
    private static String url(String uri, JsonObject stored, int width, int height) {
        String type = string(stored, "type");
        String ext = type.startsWith("image/") ? type.substring(6) : "image";
        String resize = width > 0 || height > 0 ? "~resize:" + width + ":" + height : "";
        return IMAGE_HOST + uri + resize + "." + ext;
    }

    private static JsonArray texts(String json) {
        try {
            JsonElement texts = JsonParser.parseString(json == null ? "" : json);
            return texts.isJsonArray() ? texts.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String language(String text) {
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                return "ja";
            }
            i += Character.charCount(c);
        }
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            switch (Character.UnicodeScript.of(c)) {
                case HAN:
                    return "zh";
                case HANGUL:
                    return "ko";
                case CYRILLIC:
                    return "ru";
                case ARABIC:
                    return "ar";
                case THAI:
                    return "th";
                default:
                    break;
            }
            i += Character.charCount(c);
        }
        return "en";
    }

    private static void albums() {
        ALBUMS.put("1", album("1", 1, "Happy", "开心", new String[][]{
                {"101", "smile", "微笑"}, {"102", "laugh", "大笑"}, {"103", "wink", "眨眼"}}));
        ALBUMS.put("2", album("2", 2, "Battle", "战斗", new String[][]{
                {"201", "victory", "胜利"}, {"202", "defeat", "失败"}}));
    }

    private static JsonObject album(String id, int order, String name, String zhName, String[][] emoticons) {
        JsonObject album = new JsonObject();
        album.addProperty("albumId", id);
        album.addProperty("albumVersion", 1);
        album.addProperty("albumCreateTime", 1700000000L);
        album.addProperty("albumUpdateTime", 1700000000L);
        album.addProperty("albumType", 1);
        album.add("albumNames", texts("default", name, "zh-Hans", zhName));
        album.add("albumDescs", texts("default", name + " emoticons", "zh-Hans", zhName + "表情"));
        album.addProperty("albumCoverId", emoticons[0][0]);
        album.addProperty("albumOrder", order);
        JsonArray list = new JsonArray();
        for (int i = 0; i < emoticons.length; i++) {
            JsonObject emoticon = new JsonObject();
            emoticon.addProperty("emoticonId", emoticons[i][0]);
            emoticon.addProperty("emoticonOrder", i + 1);
            emoticon.addProperty("emoticonWidth", 64);
            emoticon.addProperty("emoticonHeight", 64);
            emoticon.addProperty("emoticonFormat", "64x64");
            emoticon.add("emoticonNames", texts("default", emoticons[i][1], "zh-Hans", emoticons[i][2]));
            emoticon.add("emoticonDescs", texts("default", emoticons[i][1], "zh-Hans", emoticons[i][2]));
            emoticon.addProperty("emoticonKey", "[" + emoticons[i][1] + "]");
            emoticon.addProperty("emoticonType", 1);
            emoticon.addProperty("albumId", id);
            list.add(emoticon);
        }
        album.add("albumEmoticons", list);
        return album;
    }

    private static JsonObject texts(String... keysAndValues) {
        JsonObject texts = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            texts.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return texts;
    }

    private static JsonObject emoticon(String id) {
        for (JsonObject album : ALBUMS.values()) {
            for (JsonElement element : album.getAsJsonArray("albumEmoticons")) {
                if (string(element.getAsJsonObject(), "emoticonId").equals(id)) {
                    return element.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** A 64x64 PNG of one colour, the emoticon id's. */
    private static byte[] png(String id) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(id.hashCode() & 0xffffff);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
