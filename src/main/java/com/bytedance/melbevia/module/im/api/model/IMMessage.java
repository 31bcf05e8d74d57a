/*
 * Represents one message whose content is a JSON string, together with attachments, recall data
 * and ext maps. Helpers parse that JSON for the text, voice id and image sizes. They turn the
 * first attachment into MsgImgData using the s:file_ext_key_* entries that MsgSendData writes, and
 * read mentioned user ids from ext. A block-list status is derived from a check code kept in
 * localExt.
 */
package com.bytedance.melbevia.module.im.api.model;

import android.text.TextUtils;

import com.bytedance.melbevia.module.im.api.IMConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class IMMessage {

    public static final String EXT_KEY_MENTIONED_USERS = "s:mentioned_users";

    public long conversationShortId;
    public String conversationId;
    public long orderIndex;
    public long index;
    public long msgId;
    public String uuid;
    public long createdAt;
    public long version;
    public boolean deleted;
    public boolean read;
    public int msgStatus;
    public long sender;
    @Deprecated
    public String secSender;
    public String content;
    public int msgType;
    @Deprecated
    public int conversationType;

    /**
     * 附件
     */
    public List<IMAttachment> attachments;

    /**
     * 是否被撤回
     */
    public boolean recalled;
    /**
     * 撤回人user_id
     */
    public long recallerUserID;
    /**
     * 撤回人角色
     */
    public long recallerRole;
    /**
     * 原消息的 content 字段
     */
    public String recalledContent;

    public Map<String, String> ext;
    /**
     * 本地使用的扩展字段
     */
    public Map<String, String> localExt;

    public long rowid;

    public boolean svrEnabled;

    public String receiverRoleId;
    public String receiverSDKOpenId;

    public IMBasicUserInfo mIMBasicUserInfo;


    public String getFromContent(String key) {
        return getFromContent(this.content, key);
    }

    /**
     * Returns null when the key or content is null. It returns an empty string when the content is
     * not valid JSON or lacks the key, because the JSON exception is caught and the initial empty
     * value is returned.
     */
    private String getFromContent(String content, String key) {
        if (key == null || content == null) {
            return null;
        }

        String value = "";
        JSONObject contentjson = null;
        try {
            contentjson = new JSONObject(content);
            value = contentjson.getString(key);
        } catch (JSONException e) {
        }

        return value;
    }

    public String getTextFromContent() {
        return getTextFromContent(false);
    }

    public String getTextFromContent(boolean withMentionedUsers) {
        return getTextFromContent(this.content, withMentionedUsers);
    }


    public String getRecallTextFromContent() {
        return getRecallTextFromContent(false);
    }

    /**
     * Parses recalledContent instead of content, but the mention suffix still comes from this
     * message's ext.
     */
    public String getRecallTextFromContent(boolean withMentionedUsers) {
        return getTextFromContent(this.recalledContent, withMentionedUsers);
    }

    public String getTextFromContent(String content, boolean withMentionedUsers) {
        String text = getFromContent(content, "text");
        if (withMentionedUsers) {
            List<Long> mentionedIds = getMentionIds();
            if (mentionedIds != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(text);

                for (Long atId : mentionedIds) {
                    sb.append("@");
                    if (atId.longValue() == 0) {
                        sb.append("所有人");
                    } else {
                        sb.append(atId);
                    }
                }
                text = sb.toString();
            }
        }

        return text;
    }

    public String getVoiceIdFromContent() {
        return getFromContent("GMVoiceID");
    }

    /**
     * Uses only the first attachment and returns null when there are none.
     */
    public MsgImgData getImgDataFromContent() {
        if (attachments == null || attachments.isEmpty()) {
            return null;
        }

        IMAttachment attachment = attachments.get(0);
        MsgImgData msgImgData = convertToMsgImgData(attachment);

        // Overlays the original sizes from content. If GMImageWidth is missing, the exception
        // skips both assignments; if only GMImageHeight is missing, the width is still set.
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                msgImgData.imageWidth = jsonObject.getInt("GMImageWidth");
                msgImgData.imageHeight = jsonObject.getInt("GMImageHeight");
            } catch (JSONException e) {
            }
        }
        return msgImgData;
    }

    /**
     * Copies the attachment fields and, when ext is present, the thumb and preview URLs and sizes.
     * Sizes that are absent or not integers become 0.
     */
    public static MsgImgData convertToMsgImgData(IMAttachment attachment) {
        if (attachment == null) {
            return null;
        }
        MsgImgData msgImgData = new MsgImgData();
        msgImgData.originUrl = attachment.remoteUrl;
        msgImgData.localPath = attachment.localPath;
        msgImgData.type = attachment.type;
        msgImgData.mimeType = attachment.mimeType;
        msgImgData.md5 = attachment.hash;
        Map<String, String> extMap = attachment.ext;
        if (extMap != null) {
            msgImgData.thumbUrl = extMap.get("s:file_ext_key_thumb_url");
            msgImgData.thumbHeight = getInteger(extMap.get("s:file_ext_key_thumb_height"), 0);
            msgImgData.thumbWidth = getInteger(extMap.get("s:file_ext_key_thumb_width"), 0);
            msgImgData.previewUrl = extMap.get("s:file_ext_key_preview_url");
            msgImgData.previewHeight = getInteger(extMap.get("s:file_ext_key_preview_height"), 0);
            msgImgData.previewWidth = getInteger(extMap.get("s:file_ext_key_preview_width"), 0);
        }
        return msgImgData;
    }

    /**
     * Null or empty strings and unparseable text return defaultValue: "120" gives 120, and "12px"
     * gives the default.
     */
    public static int getInteger(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Returns null when ext or its mentioned-users entry is absent. Otherwise it splits on commas
     * and drops entries that do not parse, so "12,abc,34" gives [12, 34] and an empty value gives
     * an empty list.
     */
    public List<Long> getMentionIds() {
        if (ext == null || ext.containsKey(EXT_KEY_MENTIONED_USERS) == false) {
            return null;
        }
        String mentionedUserStr = ext.get(EXT_KEY_MENTIONED_USERS);
        if (mentionedUserStr == null) {
            return null;
        }

        String[] ss = mentionedUserStr.split(",");
        List<Long> result = new ArrayList<Long>();
        for (String s : ss) {
            try {
                long id = Long.parseLong(s);
                result.add(id);
            } catch (Exception e) {
                // 跳过无法解析的id
            }
        }
        return result;
    }

    /**
     * Returns 0 unless msgStatus is 3 and localExt holds a non-empty, parseable check code. That
     * code is then mapped by IMConstants.checkCodeToBlockStatus, so "7" becomes
     * checkCodeToBlockStatus(7).
     */
    public int getBlockListStatus() {
        //如果msgStatus不是blocked状态，直接返回0
        if (this.msgStatus != 3) {
            return 0;
        }

        //msgStatus被标记为被BlockList状态，但是Msg中没有存储checkCode，因此无法获取blocklist status
        if (localExt == null   //localExt是null
            || localExt.containsKey("s:send_response_check_code") == false  //本地字段中不包含checkCode字段
        ) {
            return 0;
        }

        String checkCodeStr = localExt.get("s:send_response_check_code");
        if (TextUtils.isEmpty(checkCodeStr)) {
            return 0;
        }

        try {
            long checkCode = Long.parseLong(checkCodeStr);
            return IMConstants.checkCodeToBlockStatus(checkCode);
        } catch (Exception e) {
            return 0;
        }
    }
}
