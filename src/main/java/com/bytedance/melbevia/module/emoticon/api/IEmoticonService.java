/*
 * Declares the emoticon module's service contract as an IService: callers set and read an
 * EmoticonConfig, get a base path, load albums, look up or download emoticons, rebuild emoticons
 * from message content, and read each album's or emoticon's display text.
 */
package com.bytedance.melbevia.module.emoticon.api;

import com.bytedance.ttgame.module.emoticon.api.EmoticonConfig;
import androidx.annotation.NonNull;

import com.bytedance.melbevia.framework.module.spi.IService;
import com.bytedance.ttgame.module.emoticon.api.listener.ResultListener;
import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;

import java.util.List;
import java.util.Map;

public interface IEmoticonService extends IService {
    void config(@NonNull EmoticonConfig config);

    EmoticonConfig getConfig();

    String getBasePath();

    Emoticon getEmoticon(String albumId, String emoticonId);

    /**
     * Results come back through the ResultListener instead of a return value, so the call may
     * finish asynchronously.
     */
    void loadAlbumList(@NonNull ResultListener<List<Album>> callback);

    /**
     * Both overloads rebuild an Emoticon from message content, given either as a raw Map or as a
     * JSON string.
     */
    Emoticon constructEmoticonWithContent(Map map);

    Emoticon constructEmoticonWithContent(String json);

    void downloadEmoticonList(List<String> ids, ResultListener<List<Emoticon>> callback);

    String getAlbumCurrentName(Album album);

    String getAlbumCurrentDesc(Album album);

    String getEmoticonCurrentName(Emoticon emoticon);

    String getEmoticonCurrentDesc(Emoticon emoticon);
}
