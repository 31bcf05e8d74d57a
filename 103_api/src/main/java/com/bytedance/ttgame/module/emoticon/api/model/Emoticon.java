/*
 * Models one sticker with per-language names and descriptions, its format, size and local file
 * path, and converts a sticker to and from the map sent inside a chat message.
 * generateMessageContent writes the fields a receiver needs. The static extract methods pass a map
 * or a JSON string to the registered IEmoticonService, which builds the Emoticon.
 */
package com.bytedance.ttgame.module.emoticon.api.model;

import android.support.annotation.Nullable;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.emoticon.api.IEmoticonService;
import com.bytedance.ttgame.sdk.module.language.LanguageManager;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * 贴图内容
 */
public class Emoticon {
    // 贴图ID
    public String emoticonId;
    // 贴图名称
    public Map<String, String> emoticonNames;
    // 贴图描述
    public Map<String, String> emoticonDescs;
    // 所在相册ID
    public String albumId;
    // 贴图类型
    public int emoticonType;
    // 贴图key
    public String emoticonKey;
    // 本地路径
    @SerializedName("emoticonPath")
    public String localPath;
    // 贴图格式
    public String emoticonFormat;
    // 贴图宽度
    public double emoticonWidth;
    // 贴图高度
    public double emoticonHeight;
    // 贴图扩展信息
    public Map<String, String> emoticonExt;
    // 贴图排序
    public int emoticonOrder;

    /**
     * Lookup order is the exact language code, then "zh-Hans" only when the code is "zh", then
     * "default". The result is null when emoticonNames is null or has none of these keys.
     */
    @Nullable
    public String getCurrentName() {
        if(emoticonNames != null) {
            String languageCode = LanguageManager.getCurrentLanguage();
            if(emoticonNames.containsKey(languageCode)) {
                return emoticonNames.get(languageCode);
            } else if("zh".equals(languageCode) && emoticonNames.containsKey("zh-Hans")) {
                return emoticonNames.get("zh-Hans");
            } else {
                return emoticonNames.get("default");
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the same fallback order as getCurrentName, applied to emoticonDescs.
     */
    @Nullable
    public String getCurrentDesc() {
        if(emoticonDescs != null) {
            String languageCode = LanguageManager.getCurrentLanguage();
            if(emoticonDescs.containsKey(languageCode)) {
                return emoticonDescs.get(languageCode);
            } else if("zh".equals(languageCode) && emoticonDescs.containsKey("zh-Hans")) {
                return emoticonDescs.get("zh-Hans");
            } else {
                return emoticonDescs.get("default");
            }
        } else {
            return null;
        }
    }

    /**
     * Each call builds a new HashMap. It holds only the id, album id, type, format, width and
     * height (boxed as Integer and Double), plus the ext map when it is non-null. Names,
     * descriptions, key, local path and order are not included.
     */
    public Map generateMessageContent() {
        Map<String, Object> messageContent = new HashMap<>();
        messageContent.put("emoticon_id", this.emoticonId);
        messageContent.put("emoticon_album_id", this.albumId);
        messageContent.put("emoticon_type", this.emoticonType);
        messageContent.put("emoticon_format", this.emoticonFormat);
        messageContent.put("emoticon_width", this.emoticonWidth);
        messageContent.put("emoticon_height", this.emoticonHeight);
        if (this.emoticonExt != null) {
            messageContent.put("emoticon_ext", this.emoticonExt);
        }
        return messageContent;
    }

    /**
     * Looks up the service through ModuleManager on every call, so the parsing rules come from
     * whichever IEmoticonService implementation is registered.
     */
    public static Emoticon extractFromMessageContent(Map map) {
        IEmoticonService emoticonService = (IEmoticonService) ModuleManager.INSTANCE.getService(IEmoticonService.class);
        return emoticonService.constructEmoticonWithContent(map);
    }

    /**
     * The JSON-string form of the Map overload, using the same service lookup.
     */
    public static Emoticon extractFromMessageContent(String json) {
        IEmoticonService emoticonService = (IEmoticonService) ModuleManager.INSTANCE.getService(IEmoticonService.class);
        return emoticonService.constructEmoticonWithContent(json);
    }

}
