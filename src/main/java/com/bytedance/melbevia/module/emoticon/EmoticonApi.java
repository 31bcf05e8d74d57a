package com.bytedance.melbevia.module.emoticon;

import com.bytedance.melbevia.module.emoticon.api.model.Album;
import com.bytedance.melbevia.module.emoticon.api.model.Emoticon;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Query;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * The emoticon server's calls: the albums a role can use (each with its emoticons), the emoticons
 * of some ids, and the pack of an album (a zip of its images, one entry a file named
 * "emoticonId.ext").
 */
public interface EmoticonApi {

    @GET("gsdk/emoticon/albums")
    Call<Answer<AlbumList>> albums(@Query("role_id") String roleId, @Query("server_id") String serverId);

    @GET("gsdk/emoticon/emoticons")
    Call<Answer<EmoticonList>> emoticons(@Query("emoticon_ids") String emoticonIds);

    @GET("gsdk/emoticon/pack")
    Call<ResponseBody> pack(@Query("album_id") String albumId);

    /** The server's answer: code (0 is success), message, data. */
    class Answer<T> {
        public int code;
        public String message;
        public T data;
    }

    class AlbumList {
        public List<Album> albums;
    }

    class EmoticonList {
        public List<Emoticon> emoticons;
    }
}
