/*
 * Plain data holder for one emoticon album: identity, version, timestamps, string-keyed name and
 * description maps, extra fields, sort order and its emoticons.
 */
package com.bytedance.melbevia.module.emoticon.api.model;

import java.util.List;
import java.util.Map;

public class Album {
    public String albumId;
    public int albumVersion;
    public long albumCreateTime;
    public long albumUpdateTime;
    public int albumType;
    public Map<String,String> albumNames;
    public Map<String,String> albumDescs;
    public String albumCoverId;
    public Map<String,String> albumExt;
    public int albumOrder;
    public List<Emoticon> albumEmoticons;
}
