/*
 * Stand-in for the apps on the device that take a share from the game (Facebook, Messenger,
 * Instagram, WhatsApp, LINE, X/Twitter, TikTok, Snapchat, Douyin) and their share kits, which are
 * not rebuilt. This device has those apps installed and no others (no WeChat, QQ, Weibo, Kakao,
 * VK, ...). Each app takes the kinds of content it takes in life (text, link, image, video; Douyin
 * also a video shared in the background, without leaving the game) and keeps what it was given,
 * where a run or a test reads it (received()).
 */
package standin.share;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShareApps {
    public static final String TEXT = "text";
    public static final String LINK = "link";
    public static final String IMAGE = "image";
    public static final String VIDEO = "video";

    /** What an app answered a share. */
    public enum Answer {
        SHARED,
        NOT_INSTALLED,
        UNSUPPORTED
    }

    private static final Map<String, List<String>> APPS = new HashMap<>();
    private static final List<Map<String, Object>> RECEIVED = new ArrayList<>();

    static {
        APPS.put("facebook", Arrays.asList(LINK, IMAGE, VIDEO));
        APPS.put("messenger", Arrays.asList(TEXT, LINK, IMAGE));
        APPS.put("instagram", Arrays.asList(IMAGE, VIDEO));
        APPS.put("whatsapp", Arrays.asList(TEXT, LINK, IMAGE, VIDEO));
        APPS.put("line", Arrays.asList(TEXT, LINK, IMAGE));
        APPS.put("twitter", Arrays.asList(TEXT, LINK, IMAGE, VIDEO));
        APPS.put("tiktok", Arrays.asList(IMAGE, VIDEO));
        APPS.put("snapchat", Arrays.asList(LINK, IMAGE, VIDEO));
        APPS.put("douyin", Arrays.asList(IMAGE, VIDEO));
    }

    private ShareApps() {
    }

    public static boolean isInstalled(String channel) {
        return APPS.containsKey(channel);
    }

    /**
     * Hands content of a kind (TEXT, LINK, IMAGE, VIDEO) to the channel's app: title, text, link,
     * image, video and hashtags, as the share gives them.
     */
    public static synchronized Answer share(String channel, String kind, Map<String, Object> content) {
        List<String> kinds = APPS.get(channel);
        if (kinds == null) {
            return Answer.NOT_INSTALLED;
        }
        if (!kinds.contains(kind)) {
            return Answer.UNSUPPORTED;
        }
        Map<String, Object> got = new LinkedHashMap<>(content);
        got.put("channel", channel);
        got.put("kind", kind);
        got.put("background", false);
        RECEIVED.add(got);
        return Answer.SHARED;
    }

    /** Whether the channel's app can post a video without the player leaving the game (Douyin). */
    public static boolean canShareInBackground(String channel) {
        return "douyin".equals(channel) && isInstalled(channel);
    }

    /** Posts a video in the background, where canShareInBackground says the app can. */
    public static synchronized Answer shareInBackground(String channel, Map<String, Object> content) {
        if (!isInstalled(channel)) {
            return Answer.NOT_INSTALLED;
        }
        if (!canShareInBackground(channel)) {
            return Answer.UNSUPPORTED;
        }
        Map<String, Object> got = new LinkedHashMap<>(content);
        got.put("channel", channel);
        got.put("kind", VIDEO);
        got.put("background", true);
        RECEIVED.add(got);
        return Answer.SHARED;
    }

    /** What the apps were given, oldest first. */
    public static synchronized List<Map<String, Object>> received() {
        return Collections.unmodifiableList(new ArrayList<>(RECEIVED));
    }
}
