/*
 * Holds an album's metadata and emoticons in public fields, and picks a localized name or
 * description from per-language maps by trying the exact tag from ayz.Jz(), then "zh-Hans" only
 * for the tag "zh", then "default".
 */
package com.bytedance.melbevia.module.emoticon.api.model;

import androidx.annotation.Nullable;

import g.main.ayz;

import java.util.List;
import java.util.Map;

/**
 * 闪图专辑
 */

public class Album {

    /*** 专辑ID */
    public String albumId;

    /*** 专辑名字 */
    public Map<String, String> albumNames;

    /*** 专辑描述 */
    public Map<String, String> albumDescs;

    /*** 专辑排序 */
    public int albumOrder;

    /*** 专辑图标闪图ID */
    public String albumCoverId;

    /*** 闪图的专辑类型 */
    public int albumType;

    /*** 闪图专辑版本号 */
    public int albumVersion;

    /*** 闪图专辑的更新时间 */
    public long albumUpdateTime;

    /*** 闪图专辑创建时间 */
    public long albumCreateTime;

    /*** 闪图专辑额外信息 */
    public Map<String, String> albumExt;

    /**
     * 专辑下添加的表情
     */
    public List<Emoticon> albumEmoticons;

    /**
     * 获取当前语言名称
     *
     * @return 返回名称
     */
    @Nullable
    public String getCurrentName() {
        // Returns null when no map is set; each later lookup also yields null if its key is
        // absent.
        if (albumNames != null) {
            String languageTag = ayz.Jz();
            if (albumNames.containsKey(languageTag)) {
                return albumNames.get(languageTag);
            } else {
                // A tag such as "zh-TW" that misses the map skips this branch and falls through to
                // "default".
                if ("zh".equals(languageTag) && albumNames.containsKey("zh-Hans")) {
                    return albumNames.get("zh-Hans");
                } else {
                    // Example: names {"default": "Cats"} with tag "fr" give "Cats".
                    return albumNames.get("default");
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
        // Same lookup order as getCurrentName, applied to the description map.
        if (albumDescs != null) {
            String languageTag = ayz.Jz();
            if (albumDescs.containsKey(languageTag)) {
                return albumDescs.get(languageTag);
            } else {
                if ("zh".equals(languageTag) && albumDescs.containsKey("zh-Hans")) {
                    return albumDescs.get("zh-Hans");
                } else {
                    return albumDescs.get("default");
                }
            }
        }
        return null;
    }

}
