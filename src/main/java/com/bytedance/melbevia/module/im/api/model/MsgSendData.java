/*
 * Describes one message to send: a type code, a JSON content string, mentioned users, ext maps,
 * attachments and an upload listener. Static factories build text, voice, emoticon and image
 * variants. The image path checks the file, hashes it to hex MD5 and wraps it in a single
 * IMAttachment whose ext holds thumb and preview sizes as strings, while the original width and
 * height go into the content JSON. These are the same keys IMMessage reads back, so the two
 * classes must keep them in step. Factories return null when input cannot be used.
 */
package com.bytedance.melbevia.module.im.api.model;

import android.text.TextUtils;

import com.bytedance.melbevia.module.im.api.listener.MediaMsgUploadListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgSendData {

    public static final String TAG = MsgSendData.class.getSimpleName();


    public int msgType;
    public String content;
    public List<Long> mentionedUsers;
    public Map<String, String> ext;
    public List<IMAttachment> imAttachments;
    public MediaMsgUploadListener mediaMsgUploadListener;

    public String receiverRoleId;
    public String receiverSDKOpenId;

    /**
     * 业务内部使用数据，不对外开放
     */
    public Map<String, String> localExt;

    /**
     * 处理完预发送逻辑——直接处理结束发送流程
     */
    public boolean skipRealSend;

    public MsgSendData() {

    }

    /**
     * Leaves attachments, ext and the upload listener null.
     */
    public MsgSendData(int messageType, String content, List<Long> mentionedUsers) {
        this(messageType, content, mentionedUsers, null, null, null);
    }

    public MsgSendData(int messageType,
        String content,
        List<Long> mentionedUsers,
        List<IMAttachment> imAttachments,
        Map<String, String> ext,
        MediaMsgUploadListener mediaMsgUploadListener) {
        this.msgType = messageType;
        this.content = content;
        this.mentionedUsers = mentionedUsers;
        this.imAttachments = imAttachments;
        this.ext = ext;
        this.mediaMsgUploadListener = mediaMsgUploadListener;
    }

    /**
     * 构造发送文本消息的{@code MsgSendData}对象
     *
     * @param text           文本消息内容
     * @param mentionedUsers 被 @ 用户列表
     * @return 构造出来的{@code MsgSendData}对象
     */
    public static MsgSendData constructSendTextMsgData(String text, List<Long> mentionedUsers) {
        // Content becomes a JSON string such as {"text":"hi"}, sent with type 10001.
        JSONObject content = new JSONObject();
        try {
            content.put("text", text);
        } catch (JSONException e) {
            return null;
        }

        String contentStr = content.toString();
        return new MsgSendData(10001, contentStr, mentionedUsers);

    }

    /**
     * 构造发送文本消息的{@code MsgSendData}对象
     *
     * @param text 文本消息内容
     * @return 构造出来的{@code MsgSendData}对象
     */
    public static MsgSendData constructSendTextMsgData(String text) {
        return constructSendTextMsgData(text, null);
    }

    /**
     * 构造发送语音消息的{@code MsgSendData}对象<p/>
     *
     * @param voiceId        语音标识符
     * @param mentionedUsers 被 @ 用户列表
     * @return 构造出来的{@code MsgSendData}对象
     */
    public static MsgSendData constructSendVoiceMsgData(String voiceId, List<Long> mentionedUsers) {
        // Same shape as the text factory, with the voice id under GMVoiceID and type 20000.
        JSONObject content = new JSONObject();
        try {
            content.put("GMVoiceID", voiceId);
        } catch (JSONException e) {
            return null;
        }
        String contentStr = content.toString();
        return new MsgSendData(20000, contentStr, mentionedUsers);
    }

    /**
     * 构造发送语音消息的{@code MsgSendData}对象<p/>
     *
     * @param voiceId 语音标识符
     * @return 构造出来的{@code MsgSendData}对象
     */
    public static MsgSendData constructSendVoiceMsgData(String voiceId) {
        return constructSendVoiceMsgData(voiceId, null);
    }

    /**
     * Serializes the given map as the JSON content, with type 20001 and no mentions.
     */
    public static MsgSendData constructEmoticonMsgData(Map emoticonContent) {
        JSONObject content = new JSONObject(emoticonContent);
        String contentStr = content.toString();
        MsgSendData msgSendData = new MsgSendData(20001, contentStr, null);
        return msgSendData;
    }

    /**
     * Input for the image factories: realWidth and realHeight are the original image size, and
     * path must name an existing file.
     */
    public static class ImgSendData {
        // 图片文件的路径
        public String path;

        // 图片原图的宽度
        public int realWidth;

        // 图片原图的高度
        public int realHeight;

        // 图片文件的类型
        public String mimeType;

        // 图片预览图的宽度
        public int previewWidth;

        // 图片预览图的高度
        public int previewHeight;

        // 图片缩略图的宽度
        public int thumbWidth;

        // 图片缩略图的高度
        public int thumbHeight;

        // 图片的类型
        public String type;
    }


    /**
     * Builds the base image message, then sets mentions, message ext and listener; a null from the
     * base factory is passed straight through. The ext here is the message ext, separate from the
     * attachment ext.
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData, List<Long> mentionedUsers,
        Map<String, String> ext, MediaMsgUploadListener uploadListener) {
        MsgSendData msgSendData = constructSendImgMsgData(imgSendData);
        if (msgSendData == null) {
            return null;
        }

        msgSendData.mentionedUsers = mentionedUsers;
        msgSendData.ext = ext;
        msgSendData.mediaMsgUploadListener = uploadListener;

        return msgSendData;
    }

    /**
     * Same as the four-argument form, with no mentions and no message ext.
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData,
        MediaMsgUploadListener uploadListener) {
        return constructSendImgMsgData(imgSendData, null, null, uploadListener);
    }

    /**
     * 构造发送图片消息的{@code MsgSendData}对象
     *
     * @param imgSendData 图片发送请求数据
     * @return 构造出来的{@code MsgSendData}对象
     */
    public static MsgSendData constructSendImgMsgData(ImgSendData imgSendData) {

        // A null input, an empty path or a missing file yields null before any hashing.
        if (imgSendData == null || TextUtils.isEmpty(imgSendData.path)) {
            return null;
        }

        File file = new File(imgSendData.path);
        if (!file.exists()) {
            return null;
        }

        IMAttachment attachment = new IMAttachment();
        attachment.type = imgSendData.type;
        // Length and hash come from the file on disk at build time, and the hash is null if
        // reading fails.
        attachment.length = file.length();
        attachment.localPath = imgSendData.path;
        attachment.mimeType = imgSendData.mimeType;
        attachment.hash = fileToMD5(imgSendData.path);
        attachment.displayType  = "media";
        Map<String, String> ext = new HashMap<>();
        // Sizes are stored as decimal strings, so thumbWidth 120 becomes "120".
        // IMMessage.convertToMsgImgData parses these back with a default of 0.
        ext.put("s:file_ext_key_need_encrypt", "0");
        ext.put("s:file_ext_key_type", "file_ext_value_type_image");
        ext.put("s:file_ext_key_thumb_width", String.valueOf(imgSendData.thumbWidth));
        ext.put("s:file_ext_key_thumb_height", String.valueOf(imgSendData.thumbHeight));
        ext.put("s:file_ext_key_preview_width", String.valueOf(imgSendData.previewWidth));
        ext.put("s:file_ext_key_preview_height", String.valueOf(imgSendData.previewHeight));
        attachment.ext = ext;
        // singletonList is immutable, so callers cannot add further attachments to this list.
        List<IMAttachment> imAttachments = Collections.singletonList(attachment);

        JSONObject content = new JSONObject();
        try {
            content.put("GMImageWidth", imgSendData.realWidth); //必须是原图的宽
            content.put("GMImageHeight", imgSendData.realHeight);//必须是原图的高
        } catch (Exception e) {
            return null;
        }

        String contentStr = content.toString();

        // Built with the no-arg constructor, so mentions, ext and listener stay null until the
        // four-argument overload sets them.
        MsgSendData msgSendData = new MsgSendData();
        msgSendData.msgType = 10003;
        msgSendData.content = contentStr;
        msgSendData.imAttachments = imAttachments;

        return msgSendData;
    }

    /**
     * Same chunked MD5 reader as in GMIMSendMessage, but it catches Exception instead of
     * Throwable, so an Error still propagates.
     */
    private static String fileToMD5(String filePath) {
        InputStream inputStream = null;
        try {

            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // The loop ends when read returns -1, and zero-length reads add nothing to the digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Exception e) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    private static String convertHashToString(byte[] md5Bytes) {
        if (md5Bytes == null) {
            return null;
        }
        StringBuilder returnVal = new StringBuilder();
        for (byte md5Byte : md5Bytes) {
            // Each byte becomes two hex digits. Adding 0x100 keeps a leading zero, so 0x05 gives
            // "105" and then "05".
            returnVal.append(Integer.toString((md5Byte & 0xff) + 0x100, 16).substring(1));
        }
        return returnVal.toString().toLowerCase();
    }

}
