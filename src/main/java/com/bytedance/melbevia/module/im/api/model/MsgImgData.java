package com.bytedance.melbevia.module.im.api.model;

/**
 * Image data of an image message, read from its attachment and content (see
 * IMMessage.getImgDataFromContent).
 */
public class MsgImgData {

    public String originUrl;

    public String localPath;

    public String type;

    public String mimeType;

    public String md5;

    public int imageWidth;

    public int imageHeight;

    public String previewUrl;

    public int previewWidth;

    public int previewHeight;

    public String thumbUrl;

    public int thumbWidth;

    public int thumbHeight;
}
