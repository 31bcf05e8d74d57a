package com.bytedance.melbevia.module.im.api.model;

import java.util.Map;

/**
 * A file attached to a message. ext holds the "s:file_ext_key_*" entries (sizes as strings).
 */
public class IMAttachment {

    public String remoteUrl;

    public String localPath;

    public long length;

    public String type;

    public String mimeType;

    public String hash; // md5

    public String displayType;

    public Map<String, String> ext;
}
