/*
 * Declares the emoticon module's service contract: callers pass an EmoticonConfig, list albums,
 * look up single stickers, rebuild stickers from chat message content and download stickers in
 * batches by key. Album lists and downloads return nothing directly and report back through a
 * ResultListener instead.
 */
package com.bytedance.ttgame.module.emoticon.api;

import android.support.annotation.NonNull;

import com.bytedance.ttgame.framework.module.spi.IService;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.ttgame.module.emoticon.api.model.Album;
import com.bytedance.ttgame.module.emoticon.api.model.Emoticon;

import java.util.List;
import java.util.Map;

/**
 * 贴图模块接口
 */
public interface IEmoticonService extends IService {

    /**
     * 配置贴图模块
     *
     * @param config
     */
    void config(@NonNull EmoticonConfig config);

    EmoticonConfig getConfig();

    /**
     * 获得贴图的本地根目录
     * @return
     */
    String getBasePath();

    //查询相册列表
    void loadAlbumList(@NonNull ResultListener<List<Album>> listener);

    Emoticon getEmoticon(String albumId, String emoticonId);

    //使用messageContent构建一个Emoticon model
    Emoticon constructEmoticonWithContent(Map messageContent);

    /**
     * Takes the same message content as the Map overload, but as a JSON string.
     */
    Emoticon constructEmoticonWithContent(String jsonString);

    //批量下载贴图
    void downloadEmoticonList(List<String> emoticonKeys, ResultListener<List<Emoticon>> listener);
}
