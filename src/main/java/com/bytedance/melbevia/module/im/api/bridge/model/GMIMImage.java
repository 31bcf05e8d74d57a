package com.bytedance.melbevia.module.im.api.bridge.model;

import androidx.annotation.Keep;

/**
 * Image of a message as the game sees it (JSON through IMMapUtil).
 */
@Keep
public class GMIMImage {

    public String originImageURL;
    public int imageWidth;
    public int imageHeight;
    public String originMD5;
    public String mimeType;
    public String imageFormat;

    public String previewImageURL;
    public int previewImageWidth;
    public int previewImageHeight;

    public String thumbImageURL;
    public int thumbImageWidth;
    public int thumbImageHeight;
}
