/*
 * Holds one chat message as public fields and derives image, voice and text details from it. Image
 * details are not read from these fields: the IM service from ModuleManager looks the message up
 * again by conversation and message ID, and its image data is copied into a GMIMImage. The voice
 * ID and text are read as strings from the content map.
 */
package com.bytedance.melbevia.module.im.api.bridge.model;

import android.support.annotation.Keep;

import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.melbevia.module.im.api.IIMService;
import com.bytedance.melbevia.module.im.api.model.IMMessage;
import com.bytedance.melbevia.module.im.api.model.MsgImgData;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

@Keep
public class GMIMMessage {

    public String belongingConversationIdentifier;
    public String messageID;
    public long sender;
    public int messageType;
    /**
     * Raw map read by getVoiceId under key "GMVoiceID" and by getTextContent under key "text".
     */
    public Map content;
    public GMIMSenderProfile senderProfile;
    public int status;
    public long serverMessageID;
    public long createdAt;
    public Map<String, String> localExt;
    public Map<String, String> ext;
    public boolean recalled;
    public Map recalledContent;
    public long recallerUserID;
    public long recallerRole;

    public List<Long> mentionedUsers;
    int blockListStatus;


    /**
     * Returns null if the IM service is not registered, the service finds no message for
     * belongingConversationIdentifier and messageID, or that message has no image data. Both ID
     * fields must be set before calling.
     */
    public GMIMImage getImage() {
        IIMService imService = (IIMService) ModuleManager.INSTANCE.getService(IIMService.class);
        if (imService == null) {
            return null;
        }
        IMMessage message = imService.getLoadMessage(belongingConversationIdentifier, messageID);
        if (message == null) {
            return null;
        }
        MsgImgData msgImgData = message.getImgDataFromContent();
        if (msgImgData == null) {
            return null;
        }
        // The original, preview and thumbnail URLs and sizes are copied one by one, and
        // imageFormat takes the data's type field.
        GMIMImage gmimImage = new GMIMImage();
        gmimImage.originImageURL = msgImgData.originUrl;
        gmimImage.imageWidth = msgImgData.imageWidth;
        gmimImage.imageHeight = msgImgData.imageHeight;
        gmimImage.originMD5 = msgImgData.md5;
        gmimImage.mimeType = msgImgData.mimeType;
        gmimImage.imageFormat = msgImgData.type;
        gmimImage.previewImageWidth = msgImgData.previewWidth;
        gmimImage.previewImageHeight = msgImgData.previewHeight;
        gmimImage.previewImageURL = msgImgData.previewUrl;
        gmimImage.thumbImageWidth = msgImgData.thumbWidth;
        gmimImage.thumbImageHeight = msgImgData.thumbHeight;
        gmimImage.thumbImageURL = msgImgData.thumbUrl;
        return gmimImage;
    }

    public String getVoiceId() {
        return getFromContent(content, "GMVoiceID");
    }

    public String getTextContent() {
        return getFromContent(content, "text");
    }


    // Returns "" when the value cannot be read as a String, null when map or key is missing.
    private static String getFromContent(Map map, String str) {
        if (str != null && map != null) {
            String obj = "";
            try {
                // A value that is not a String makes the cast throw. The error is logged under the
                // "IMMessage" tag and obj keeps its empty string.
                obj = (String) map.get(str);
            } catch (Exception e) {
                Timber.tag("IMMessage").e(e);
            }
            return obj;
        }
        return null;
    }
}
