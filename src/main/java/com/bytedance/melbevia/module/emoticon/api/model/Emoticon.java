/*
 * Plain data model for one emoticon, with Gson mapping the JSON key emoticonPath onto localPath
 * and generateMessageContent flattening selected fields into a snake_case map.
 */
package com.bytedance.melbevia.module.emoticon.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Emoticon {
  public String emoticonId;
  public int emoticonOrder;
  public double emoticonWidth;
  public double emoticonHeight;
  public String emoticonFormat;
  public Map<String, String> emoticonExt;
  public Map<String, String> emoticonNames;
  public Map<String, String> emoticonDescs;
  public String emoticonKey;
  public int emoticonType;
  public String albumId;
  @SerializedName("emoticonPath")
  public String localPath;

  public Map generateMessageContent() {
    Map map = new HashMap();
    map.put("emoticon_id", emoticonId);
    map.put("emoticon_album_id", albumId);
    map.put("emoticon_type", emoticonType);
    map.put("emoticon_format", emoticonFormat);
    map.put("emoticon_width", emoticonWidth);
    map.put("emoticon_height", emoticonHeight);
    // The ext entry is put only when present, so readers must treat emoticon_ext as optional;
    // names, descriptions, key, order and local path are never included.
    if (emoticonExt != null) {
      map.put("emoticon_ext", emoticonExt);
    }
    return map;
  }
}
