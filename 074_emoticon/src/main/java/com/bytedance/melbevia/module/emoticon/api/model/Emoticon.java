/*
 * Describes one emoticon, picks its localized name or description with the same tag fallback as
 * Album, and converts it to the map a message carries. generateMessageContent writes the fields
 * under snake_case keys. The static extractors pass a map or a string to the IEmoticonService
 * obtained from ModuleManager, which builds the Emoticon back.
 */
package com.bytedance.melbevia.module.emoticon.api.model;

import androidx.annotation.Nullable;

import com.bytedance.melbevia.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.module.emoticon.api.IEmoticonService;
import com.google.gson.annotations.SerializedName;

import g.main.ayz;

import java.util.HashMap;
import java.util.Map;

/**
 * 表情
 */

public class Emoticon {

    /*** 表情Key */
    public String emoticonKey;

    /*** 表情ID */
    public String emoticonId;

    /*** 专辑ID */
    public String albumId;

    /*** 表情类型 */
    public int emoticonType;

    /**
     * 表情尺寸规格
     */
    public String emoticonFormat;

    /*** 表情名字 */
    public Map<String, String> emoticonNames;

    /*** 表情描述 */
    public Map<String, String> emoticonDescs;

    /*** 闪图排序 */
    public int emoticonOrder;

    /*** 闪图的宽 */
    public double emoticonWidth;

    /*** 闪图的高 */
    public double emoticonHeight;

    /**
     * 拓展数据
     */
    public Map<String, String> emoticonExt;


    /**
     * 表情本地地址
     */
    @SerializedName("emoticonPath")
    public String localPath;

    /**
     * 获取当前语言名称
     *
     * @return 返回名称
     */
    @Nullable
    public String getCurrentName() {
        // Example: tag "zh" with names {"zh-Hans": "笑"} returns "笑" through the fallback below,
        // since "zh" itself is not a key.
        if (emoticonNames != null) {
            String languageTag = ayz.Jz();
            if (emoticonNames.containsKey(languageTag)) {
                return emoticonNames.get(languageTag);
            } else {
                if ("zh".equals(languageTag) && emoticonNames.containsKey("zh-Hans")) {
                    return emoticonNames.get("zh-Hans");
                } else {
                    return emoticonNames.get("default");
                }
            }
        }
        return null;
    }

    /**
     * 获取当前语言描述
     *
     * @return 返回描述
     */
    @Nullable
    public String getCurrentDesc() {
        // Same order as getCurrentName, over the description map.
        if (emoticonDescs != null) {
            String languageTag = ayz.Jz();
            if (emoticonDescs.containsKey(languageTag)) {
                return emoticonDescs.get(languageTag);
            } else {
                if ("zh".equals(languageTag) && emoticonDescs.containsKey("zh-Hans")) {
                    return emoticonDescs.get("zh-Hans");
                } else {
                    return emoticonDescs.get("default");
                }
            }
        }
        return null;
    }

    /**
     * 生成表情的消息内容
     */
    public Map generateMessageContent() {
        // A raw HashMap lets string, int, double and map values share one map; emoticonKey and
        // localPath are not written.
        Map map = new HashMap();
        map.put("emoticon_id", emoticonId);
        map.put("emoticon_album_id", albumId);
        // Primitive fields are autoboxed, so emoticon_type is stored as an Integer and the size
        // entries as Doubles.
        map.put("emoticon_type", emoticonType);
        map.put("emoticon_format", emoticonFormat);
        map.put("emoticon_width", emoticonWidth);
        map.put("emoticon_height", emoticonHeight);
        // Only the ext entry is left out when null; the other keys are always present, even when
        // their values are null.
        if (emoticonExt != null) {
            map.put("emoticon_ext", emoticonExt);
        }
        return map;
    }

    /**
     * 从消息内容里分析出表情对象
     */
    public static Emoticon extractFromMessageContent(Map messageContent) {
        // Looks up the service on every call and casts it to IEmoticonService; the service builds
        // the result.
        return ((IEmoticonService)ModuleManager.INSTANCE.getService(IEmoticonService.class)).constructEmoticonWithContent(messageContent);
    }

    /**
     * Passes the string to the service's single-string constructEmoticonWithContent overload.
     */
    public static Emoticon extractFromMessageContent(String emoticonKey) {
        return ((IEmoticonService)ModuleManager.INSTANCE.getService(IEmoticonService.class)).constructEmoticonWithContent(emoticonKey);
    }

}
