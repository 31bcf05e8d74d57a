/*
 * Moves IM data between loosely typed maps and the module's model classes through one shared Gson
 * instance. The getAs* readers pull typed values out of a raw Map and fall back to a default, null
 * or an empty list instead of throwing. The convert* methods flatten model objects into HashMaps
 * under fixed string keys, and the convert overloads build send, image and count models from
 * bridge-side objects. Failures from Gson and from casts are swallowed throughout, so callers must
 * check for null or default results.
 */
package com.bytedance.melbevia.module.im.api.bridge;

import android.text.TextUtils;

import com.bytedance.melbevia.module.im.api.bridge.model.GMIMBroadCastRet;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMImage;
import com.bytedance.melbevia.module.im.api.bridge.model.GMIMSendMessage;
import com.bytedance.melbevia.module.im.api.listener.MediaMsgUploadListener;
import com.bytedance.melbevia.module.im.api.model.ConversationOpResult;
import com.bytedance.melbevia.module.im.api.model.IMBasicUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMBlockUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMConversation;
import com.bytedance.melbevia.module.im.api.model.IMConversationUserCount;
import com.bytedance.melbevia.module.im.api.model.IMDetailUserInfo;
import com.bytedance.melbevia.module.im.api.model.IMMember;
import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.MsgImgData;
import com.bytedance.melbevia.module.im.api.model.MsgOpResult;
import com.bytedance.melbevia.module.im.api.model.MsgSendData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMMapUtil {

  /**
   * Every JSON helper below uses this shared public instance, so reassigning it changes how they
   * all parse and serialize.
   */
  public static Gson gson = new Gson();

  public static long getAsLong(Map map, String key) {
    return getAsLong(map, key, 0);
  }

  /**
   * A value that is present but is not a Number, or is null, makes the cast or unboxing throw, and
   * the caller gets defaultVal. A Double such as 3.7 is truncated to 3 by longValue.
   */
  public static long getAsLong(Map map, String key, long defaultVal) {
    try {
      if (!map.containsKey(key)) {
        return defaultVal;
      }
      return ((Number) map.get(key)).longValue();
    } catch (Throwable t) {
      return defaultVal;
    }
  }

  public static String getAsString(Map map, String key) {
    return getAsString(map, key, "");
  }

  /**
   * A key that is present with a null value returns null, not defaultVal. A non-String value such
   * as an Integer fails the cast and returns defaultVal.
   */
  public static String getAsString(Map map, String key, String defaultVal) {
    try {
      if (!map.containsKey(key)) {
        return defaultVal;
      }
      return (String) map.get(key);
    } catch (Throwable t) {
      return defaultVal;
    }
  }

  public static int getAsInt(Map map, String key) {
    return getAsInt(map, key, 0);
  }

  /**
   * intValue narrows without a range check, so a Long of 4294967297 comes back as 1.
   */
  public static int getAsInt(Map map, String key, int defaultVal) {
    try {
      if (!map.containsKey(key)) {
        return defaultVal;
      }
      return ((Number) map.get(key)).intValue();
    } catch (Throwable t) {
      return defaultVal;
    }
  }

  public static double getAsDouble(Map map, String key) {
    return getAsDouble(map, key, 0);
  }

  public static double getAsDouble(Map map, String key, double defaultVal) {
    try {
      if (!map.containsKey(key)) {
        return defaultVal;
      }
      return ((Number) map.get(key)).doubleValue();
    } catch (Throwable t) {
      return defaultVal;
    }
  }

  public static Boolean getAsBool(Map map, String key) {
    return getAsBool(map, key, false);
  }

  /**
   * Only a real Boolean is returned, so a string "true" falls back to defaultVal. A key mapped to
   * null returns null, which callers that unbox the result must handle.
   */
  public static Boolean getAsBool(Map map, String key, Boolean defaultVal) {
    try {
      if (!map.containsKey(key)) {
        return defaultVal;
      }
      return (Boolean) map.get(key);
    } catch (Throwable t) {
      return defaultVal;
    }
  }

  /**
   * Accepts three shapes: a JSON array string, a List whose elements are each a Number, or any
   * other value that Gson can round-trip into List<Long>. Any failure, such as a null or
   * non-numeric element, drops the partial result and returns an empty list.
   */
  public static List<Long> getAsLongList(Map map, String key) {
    try {
      Object val = map.get(key);
      Type listType = new TypeToken<List<Long>>() {
      }.getType();
      if (val instanceof String) {
        // The String branch returns Gson's result without the null check that the round-trip
        // branch applies.
        return (List<Long>) gson.fromJson((String) val, listType);
      } else if (val instanceof List) {
        List<Long> ret = new ArrayList<>();
        for (Object it : (List) val) {
          ret.add(((Number) it).longValue());
        }
        return ret;
      } else {
        // A missing key gives val == null, which serializes to "null" and parses back to null, so
        // control falls through to the empty list.
        List<Long> parsed = gson.fromJson(gson.toJson(val), listType);
        if (parsed != null) {
          return parsed;
        }
      }
    } catch (Throwable t) {

    }

    return new ArrayList<>();
  }


  /**
   * A String value is parsed as JSON. Any other value, such as a nested Map, is serialized and
   * parsed back into Map<String, String>. A missing key or a parse failure yields null.
   */
  public static Map<String, String> getAsMap(Map map, String key) {
    try {
      Object val = map.get(key);
      Type tp = new TypeToken<Map<String, String>>() {
      }.getType();
      if (val instanceof String) {
        return gson.fromJson((String) val, tp);
      } else {
        return gson.fromJson(gson.toJson(val), tp);
      }
    } catch (Throwable t) {

    }

    return null;
  }

  /**
   * Works like getAsMap but targets a concrete class. The round-trip lets a Map produced by Gson's
   * generic parsing be rebuilt as a typed object.
   */
  public static <T> T getAsObj(Map map, String key, Class<T> clz) {
    try {
      Object val = map.get(key);
      if (val instanceof String) {
        return gson.fromJson((String) val, clz);
      } else {
        return gson.fromJson(gson.toJson(val), clz);
      }
    } catch (Throwable t) {

    }
    return null;
  }

  /**
   * Overload for generic targets that need a Type, such as one built with TypeToken.
   */
  public static <T> T getAsObj(Map map, String key, Type tp) {
    try {
      Object val = map.get(key);
      if (val instanceof String) {
        return gson.fromJson((String) val, tp);
      } else {
        return gson.fromJson(gson.toJson(val), tp);
      }
    } catch (Throwable t) {

    }
    return null;
  }

  /**
   * Round-trips through JSON, so by Gson's default handling numbers come back as Double. This is
   * why the numeric getters read values through Number. Returns null if either step throws.
   */
  public static Map toMap(Object obj) {
    try {
      String jsonStr = gson.toJson(obj);
      return gson.fromJson(jsonStr, Map.class);
    } catch (Throwable t) {

    }
    return null;
  }

  /**
   * Same round-trip as toMap, for values that serialize to a JSON array.
   */
  public static List toList(Object obj) {
    try {
      String jsonStr = gson.toJson(obj);
      // noinspection unchecked
      return gson.fromJson(jsonStr, List.class);
    } catch (Throwable t) {}
    return null;
  }

  /**
   * Returns null when parsing throws, so callers cannot tell malformed input apart from a JSON
   * null.
   */
  public static <T> T fromJson(String val, Class<T> clz) {
    try {
      return gson.fromJson(val, clz);
    } catch (Throwable t) {

    }

    return null;
  }

  public static <T> T fromJson(String str, Type tp) {
    try {
      return gson.fromJson(str, tp);
    } catch (Throwable t) {

    }
    return null;
  }

  /**
   * Returns null instead of throwing when serialization fails.
   */
  public static String toJson(Object val) {
    try {
      return gson.toJson(val);
    } catch (Throwable t) {

    }
    return null;
  }

  /**
   * The convert* methods return null for null input, except convertConversationOpRet. The output
   * keys are the names the other side of the bridge reads.
   */
  public static Map convertBlockUserInfo(IMBlockUserInfo info) {
    if (null == info) {
      return null;
    }

    Map retMap = new HashMap();
    retMap.put("createAt", info.createTime);
    retMap.put("userID", info.userId);
    return retMap;
  }

  /**
   * Renames the model field count to the key "counter", which is the reverse of
   * convert(List<GMIMBroadCastRet>).
   */
  public static Map convertBroadCastRet(IMConversationUserCount info) {
    if (info == null) {
      return null;
    }
    Map retMap = new HashMap();
    retMap.put("conversationShortId", info.conversationShortId);
    retMap.put("conversationType", info.conversationType);
    retMap.put("counter", info.count);
    return retMap;
  }

  public static Map convertMember(IMMember member) {
    if (null == member) {
      return null;
    }
    Map retMap = new HashMap();
    retMap.put("userID", member.uid);
    retMap.put("belongingConversationIdentifier", member.conversationId);
    retMap.put("sortOrder", member.sortOrder);
    retMap.put("role", member.role);
    retMap.put("alias", member.alias);
    return retMap;
  }

  /**
   * Keys are added only when their source exists: lastMessageIdentifier needs lastMessage, the
   * owner, name, desc, icon, notice and coreExt keys need coreInfo, and mute and settingExt need
   * settingInfo. The nested member is converted through convertMember.
   */
  public static Map convertConversation(IMConversation info) {
    if (null == info) {
      return null;
    }

    Map retMap = new HashMap();
    // 基础项
    retMap.put("conversationID", info.conversationId);
    retMap.put("conversationType", info.conversationType);
    retMap.put("isDissolved", info.dissolved);
    retMap.put("shortID", info.conversationShortId);
    retMap.put("belongingInbox", info.inboxType);
    retMap.put("isCurrentUserAParticipant", info.isMember);
    retMap.put("participantsCount", info.memberCount);
    retMap.put("selfUserInfo", convertMember(info.member));
    // Time fields are divided by 1000 before export. If the field is integral, 1999 becomes 1.
    retMap.put("updatedAt", info.updatedTime / 1000);

    if (info.lastMessage != null) {
      retMap.put("lastMessageIdentifier", info.lastMessage.uuid);
    }

    // 未读相关
    retMap.put("unreadCount", (int) info.unreadCount);
    retMap.put("draftAt", info.draftTime / 1000);
    retMap.put("draftText", info.draftContent);
    retMap.put("hasUnreadMention", info.hasUnreadSelfMentionedMsg());
    retMap.put("oldestUnreadMentionMessageIdentifier", info.getFirstUnreadSelfMentionedMsgId());
    retMap.put("hasOlderMessages", info.hasMore);
    retMap.put("localExt", info.localExt);

    // server字段
    if (info.coreInfo != null) {
      retMap.put("ownerID", info.coreInfo.owner);
      retMap.put("name", info.coreInfo.name);
      retMap.put("desc", info.coreInfo.desc);
      retMap.put("icon", info.coreInfo.icon);
      retMap.put("notice", info.coreInfo.notice);
      retMap.put("coreExt", info.coreInfo.ext);
    }

    if (info.settingInfo != null) {
      // 设置
      retMap.put("mute", info.settingInfo.mute);
      retMap.put("settingExt", info.settingInfo.ext);
    }

    return retMap;
  }

  /**
   * Returns an empty map rather than null for null input, so callers always get a map to read
   * from.
   */
  public static Map convertConversationOpRet(ConversationOpResult info) {
    if (info == null) {
      return new HashMap();
    }
    Map retMap = new HashMap();
    retMap.put("status", info.status);
    retMap.put("checkCode", info.checkCode);
    retMap.put("checkMessage", info.checkMessage);
    retMap.put("extraInfo", info.extraInfo);
    return retMap;
  }

  /**
   * Converts a detailed user profile, including the extra detailExtInfo key.
   */
  public static Map convertUserProfile(IMDetailUserInfo info) {
    if (null == info) {
      return null;
    }

    Map retMap = new HashMap();
    retMap.put("basicExtInfo", info.getBasic_ext_info());
    retMap.put("detailExtInfo", info.getDetail_ext_info());
    retMap.put("userNickName", info.getNick_name());
    retMap.put("userPortrait", info.getPortrait());

    return retMap;
  }

  /**
   * Builds the nested sender map that convertMessage stores under senderProfile, using
   * sender-specific nickname and portrait keys.
   */
  private static Map convertSenderProfile(IMBasicUserInfo info) {
    if (null == info) {
      return null;
    }

    Map retMap = new HashMap();
    retMap.put("basicExtInfo", info.getBasic_ext_info());
    retMap.put("senderNickName", info.getNick_name());
    retMap.put("senderPortrait", info.getPortrait());
    return retMap;
  }

  /**
   * Content and recalled content are stored as JSON strings and expanded here into Maps. When
   * parsing fails, fromJson returns null and the key is present with a null value. Empty strings
   * leave the key out entirely.
   */
  public static Map convertMessage(IMMessage info) {
    if (null == info) {
      return null;
    }
    Map retMap = new HashMap();
    retMap.put("messageID", info.uuid);
    retMap.put("belongingConversationIdentifier", info.conversationId);
    retMap.put("sender", info.sender);
    if (!TextUtils.isEmpty(info.content)) {
      retMap.put("content", fromJson(info.content, Map.class));
    }
    retMap.put("messageType", info.msgType);
    retMap.put("createdAt", info.createdAt / 1000);
    retMap.put("status", info.msgStatus);
    retMap.put("serverMessageID", info.msgId);
    retMap.put("localExt", info.localExt);
    retMap.put("ext", info.ext);
    retMap.put("mentionedUsers", info.getMentionIds());
    retMap.put("senderProfile", convertSenderProfile(info.mIMBasicUserInfo));
    retMap.put("recalled", info.recalled);

    if (!TextUtils.isEmpty(info.recalledContent)) {
      retMap.put("recalledContent", fromJson(info.recalledContent, Map.class));
    }

    retMap.put("recallerRole", info.recallerRole);
    retMap.put("recallerUserID", info.recallerUserID);

    // broadCastIndex is exported only for conversationType 4. For any other type the key is
    // absent.
    if (info.conversationType == 4) {
      retMap.put("broadCastIndex", info.index);
    }

    return retMap;
  }

  public static Map convertMsgOpRet(MsgOpResult info) {
    if (info == null) {
      return null;
    }

    Map retMap = new HashMap();
    retMap.put("checkCode", info.checkCode);
    retMap.put("checkMessage", info.checkMessage);
    retMap.put("extraInfo", info.extraInfo);
    retMap.put("resultCode", info.resultCode);
    retMap.put("blockListStatus", info.blockListStatus);
    retMap.put("logId", info.logId);
    retMap.put("messageIdentifier", info.messageIdentifier);
    return retMap;
  }

  /**
   * Builds a result map from raw values when no MsgOpResult object exists. It adds upload error
   * fields that the object-based overload does not set.
   */
  public static Map convertMsgOpRet(int aResultCode, String aMsgId, int fileUploadErrCode,
      String fileUploadErrMessage) {
    Map retMap = new HashMap();
    retMap.put("resultCode", aResultCode);
    retMap.put("messageIdentifier", aMsgId);
    retMap.put("fileUploadErrorCode", fileUploadErrCode);
    retMap.put("fileUploadErrorMessage", fileUploadErrMessage);
    return retMap;
  }

  // 从GMIMSendMessage转化为模块内部的MsgSendData
  public static MsgSendData convert(GMIMSendMessage info, MediaMsgUploadListener listener) {
    if (info == null) {
      return null;
    }

    // info.content is reserialized to a JSON string, and becomes null if serialization fails.
    String content = toJson(info.content);
    MsgSendData sendData = null;
    MsgSendData.ImgSendData imgData = getImgSendData(info);
    if (imgData != null) {
      sendData = MsgSendData.constructSendImgMsgData(imgData, listener);
    }
    if (sendData == null) {
      sendData = new MsgSendData();
    }

    sendData.msgType = info.messageType;
    sendData.content = content;
    sendData.mentionedUsers = info.mentionedUsers;
    sendData.ext = info.ext;
    sendData.localExt = info.localExt;
    sendData.skipRealSend = info.bSkipRealSend;
    sendData.receiverRoleId = info.receiverRoleID;
    sendData.receiverSDKOpenId = info.receiverSDKOpenID;
    return sendData;
  }

  /**
   * Returns null unless oImageInfo is set. The path comes from getImagePath, and all width and
   * height pairs are copied from oImageInfo.
   */
  public static MsgSendData.ImgSendData getImgSendData(GMIMSendMessage info) {
    if (info != null && info.oImageInfo != null) {
      MsgSendData.ImgSendData imgData = new MsgSendData.ImgSendData();
      imgData.path = info.getImagePath();
      imgData.mimeType = info.oImageInfo.mimeType;
      imgData.type = info.oImageInfo.mimeType;
      imgData.thumbWidth = info.oImageInfo.thumbImageWidth;
      imgData.thumbHeight = info.oImageInfo.thumbImageHeight;
      imgData.previewWidth = info.oImageInfo.previewImageWidth;
      imgData.previewHeight = info.oImageInfo.previewImageHeight;
      imgData.realWidth = info.oImageInfo.imageWidth;
      imgData.realHeight = info.oImageInfo.imageHeight;
      return imgData;
    }

    return null;
  }

  /**
   * data must be non-null, since there is no check and the first read would throw. Each MsgImgData
   * field is copied to the matching GMIMImage field.
   */
  public static GMIMImage convert(MsgImgData data) {
    GMIMImage retImage = new GMIMImage();
    retImage.originImageURL = data.originUrl;
    retImage.imageWidth = data.imageWidth;
    retImage.imageHeight = data.imageHeight;
    retImage.originMD5 = data.md5;
    retImage.mimeType = data.mimeType;
    retImage.imageFormat = data.type;

    retImage.previewImageWidth = data.previewWidth;
    retImage.previewImageHeight = data.previewHeight;
    retImage.previewImageURL = data.previewUrl;

    retImage.thumbImageWidth = data.thumbWidth;
    retImage.thumbImageHeight = data.thumbHeight;
    retImage.thumbImageURL = data.thumbUrl;

    return retImage;
  }

  /**
   * A null list returns null, while a null element inside the list would throw. Each item's
   * counter is copied into count.
   */
  public static List<IMConversationUserCount> convert(List<GMIMBroadCastRet> data) {
    if (data == null) {
      return null;
    }
    List<IMConversationUserCount> retList = new ArrayList<>();
    for (GMIMBroadCastRet item : data) {
      IMConversationUserCount temp = new IMConversationUserCount();
      temp.conversationShortId = item.conversationShortId;
      temp.conversationType = item.conversationType;
      temp.count = item.counter;
      retList.add(temp);
    }
    return retList;
  }

  /**
   * Uses the same String-or-round-trip parsing as getAsMap, with a list of GMIMBroadCastRet as the
   * target. A missing key or a parse failure yields null.
   */
  public static List<GMIMBroadCastRet> getAsBroadCastRetList(Map map, String key) {
    try {
      Object val = map.get(key);
      Type tp = new TypeToken<List<GMIMBroadCastRet>>() {
      }.getType();
      if (val instanceof String) {
        return gson.fromJson((String) val, tp);
      } else {
        return gson.fromJson(gson.toJson(val), tp);
      }
    } catch (Throwable t) {

    }
    return null;
  }
}
