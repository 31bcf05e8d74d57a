package com.bytedance.melbevia.module.emoticon.api;

import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.melbevia.module.emoticon.api.listener.ResultListener;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;

import java.util.List;
import java.util.Map;

/**
 * 表情领域Service
 */

public interface IEmoticonService extends IService {

    /**
     * 更新 Config 配置
     */
    void config(@NonNull EmoticonConfig config);

    /**
     * 获取全局config配置
     */
    EmoticonConfig getConfig();

    /**
     * 获取表情基础目录
     */
    String getBasePath();

    /**
     * 获取表情列表
     */
    void loadAlbumList(@NonNull ResultListener<List<Album>> listener);

    /**
     * 获取表情信息
     */
    Emoticon getEmoticon(String albumId, String emoticonId);

    /**
     * 解析消息的表情内容
     */
    Emoticon constructEmoticonWithContent(Map emoticonContent);

    /**
     * 解析消息的表情内容
     */
    Emoticon constructEmoticonWithContent(String emoticonIdAndAlbumId);

    /**
     * 下载指定的表情列表
     */
    void downloadEmoticonList(List<String> emoticonIds, ResultListener<List<Emoticon>> listener);

}
