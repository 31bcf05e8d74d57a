/*
 * Builds outgoing text, image and voice messages as a type code plus a content map, and image
 * messages also carry a GMIMImage description. For images, the factory hashes the local file to a
 * lowercase hex MD5 and records its path in a private localExt entry. getImagePath reads that
 * entry back before falling back to the image URL. The factories return null when the input cannot
 * be used, such as an empty or missing image path.
 */
package com.bytedance.melbevia.module.im.api.bridge.model;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class GMIMSendMessage {
    public static final String TAG = "GMIMSendMessage";
    //业务内部标识使用，主要用于在发送时获取图片本地路径。local_ext key只用于消息发送业务内部标识逻辑，不对外开放
    private static final String EXT_KEY_LOCAL_IMAGE_PATH = "a:im_local_image_path";

    /**
     * 接收者信息支持 roleId 和 openId
     */
    public String receiverRoleID;
    public String receiverSDKOpenID;
    //消息体内容
    public Map content;
    //非文本类图片消息内容描述
    public GMIMImage oImageInfo;
    //消息类型
    public int messageType;
    //被@用户列表
    public List<Long> mentionedUsers;
    //不需要真正发送的消息,直接从发送队列拦截掉
    public boolean bSkipRealSend;
    public Map<String, String> ext;

    /**
     * 业务内部使用数据，不对外开放
     */
    public Map<String, String> localExt;

    /**
     * Prefers the local path stored in localExt and falls back to oImageInfo.originImageURL only
     * when that path is null or empty. It returns null when neither is present.
     */
    public String getImagePath() {
        String path = null;
        if (localExt != null) {
            path = localExt.get(EXT_KEY_LOCAL_IMAGE_PATH);
        }
        if (TextUtils.isEmpty(path) && oImageInfo != null) {
            path = oImageInfo.originImageURL;
        }
        return path;
    }

    public static GMIMSendMessage constructTextMessage(String text) {
        HashMap map = new HashMap();
        try {
            map.put("text", text);
        } catch (Throwable e) {
            return null;
        }

        GMIMSendMessage sendMessage = new GMIMSendMessage();
        sendMessage.content = map;
        sendMessage.messageType = 10001;
        return sendMessage;
    }

    /**
     * Returns null for an empty path or a file that does not exist. Otherwise all sizes go into
     * GMIMImage, and only the full width and height are also copied into content.
     */
    public static GMIMSendMessage constructImageMessage(String localPath, int width, int height, String mimeType,
            String format, int thumbWidth, int thumbHeight, int previewWidth, int previewHeight) {
        if (TextUtils.isEmpty(localPath)) {
            return null;
        }

        File file = new File(localPath);
        if (!file.exists()) {
            return null;
        }

        GMIMSendMessage message = new GMIMSendMessage();
        GMIMImage imageInfo = new GMIMImage();
        imageInfo.imageFormat = format;
        imageInfo.mimeType = mimeType;
        // This is null when hashing fails, since fileToMD5 catches every error and returns null.
        imageInfo.originMD5 = fileToMD5(localPath);
        imageInfo.imageWidth = width;
        imageInfo.imageHeight = height;
        imageInfo.previewImageWidth = previewWidth;
        imageInfo.previewImageHeight = previewHeight;
        imageInfo.thumbImageWidth = thumbWidth;
        imageInfo.thumbImageHeight = thumbHeight;

        message.oImageInfo = imageInfo;
        message.content = new HashMap();
        try {
            // These keys match the ones IMMessage.getImgDataFromContent reads back from a
            // message's content.
            message.content.put("GMImageWidth", width);
            message.content.put("GMImageHeight", height);
        } catch (Throwable e) {
        }
        message.messageType = 10003;
        message.localExt = new HashMap<>();
        // Stores the local path so getImagePath returns it ahead of any remote URL.
        message.localExt.put(EXT_KEY_LOCAL_IMAGE_PATH, localPath);

        return message;
    }

    public static GMIMSendMessage constructVoiceMessage(String remoteVoiceId) {
        HashMap map = new HashMap();
        try {
            map.put("GMVoiceID", remoteVoiceId);
        } catch (Throwable e) {
            return null;
        }

        GMIMSendMessage sendMessage = new GMIMSendMessage();
        sendMessage.content = map;
        sendMessage.messageType = 20000;
        return sendMessage;
    }

    /**
     * Reads the file in 1024-byte chunks into an MD5 digest and returns it as hex, or null on any
     * error. The stream is closed in finally either way.
     */
    private static String fileToMD5(String filePath) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[1024];
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int numRead = 0;
            // read returns -1 only at end of stream, which ends the loop. A zero-length read is
            // skipped rather than fed to the digest.
            while (numRead != -1) {
                numRead = inputStream.read(buffer);
                if (numRead > 0) {
                    digest.update(buffer, 0, numRead);
                }
            }
            byte[] md5Bytes = digest.digest();
            return convertHashToString(md5Bytes);
        } catch (Throwable e) {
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
            // Adding 0x100 forces three hex digits, so substring(1) keeps a zero-padded pair. Byte
            // 0x0A gives 266, then "10a", then "0a"; byte -1 gives 511, then "1ff", then "ff". A
            // 16-byte MD5 yields 32 characters.
            returnVal.append(Integer.toString((md5Byte & 0xff) + 0x100, 16).substring(1));
        }
        return returnVal.toString().toLowerCase();
    }
}
