/*
 * Holds one album's metadata and its list of stickers, with names and descriptions stored per
 * language code; the two getters choose the entry for the app's current language.
 */
package com.bytedance.ttgame.module.emoticon.api.model;

import android.support.annotation.Nullable;

import com.bytedance.ttgame.sdk.module.language.LanguageManager;

import java.util.List;
import java.util.Map;

public class Album {

    // 相册ID
    public String albumId;
    // 相册名称
    public Map<String, String> albumNames;
    // 相册描述
    public Map<String, String> albumDescs;
    // 相册类型
    public int albumType;
    // 相册封面ID
    public String albumCoverId;
    // 相册版本号
    public int albumVersion;
    // 相册创建时间
    public long albumCreateTime;
    // 相册更新时间
    public long albumUpdateTime;
    // 扩展字段
    public Map<String, String> albumExt;
    // 相册排序
    public int albumOrder;
    // 相册中包含的贴图
    public List<Emoticon> albumEmoticons;

    /**
     * Tries the exact current language code first, then "zh-Hans" only when the code is "zh", then
     * "default". It returns null when the map is null or holds none of these keys. For example,
     * language "zh" with keys {zh-Hans, default} returns the zh-Hans name, while "en" with the
     * same keys returns the default one.
     */
    @Nullable
    public String getCurrentName() {
        if(albumNames != null) {
            String languageCode = LanguageManager.getCurrentLanguage();
            if(albumNames.containsKey(languageCode)) {
                return albumNames.get(languageCode);
            } else if("zh".equals(languageCode) && albumNames.containsKey("zh-Hans")) {
                return albumNames.get("zh-Hans");
            } else {
                return albumNames.get("default");
            }
        } else {
            return null;
        }
    }

    /**
     * Uses the same fallback order as getCurrentName, applied to albumDescs.
     */
    @Nullable
    public String getCurrentDesc() {
        if(albumDescs != null) {
            String languageCode = LanguageManager.getCurrentLanguage();
            if(albumDescs.containsKey(languageCode)) {
                return albumDescs.get(languageCode);
            } else if("zh".equals(languageCode) && albumDescs.containsKey("zh-Hans")) {
                return albumDescs.get("zh-Hans");
            } else {
                return albumDescs.get("default");
            }
        } else {
            return null;
        }
    }

}
