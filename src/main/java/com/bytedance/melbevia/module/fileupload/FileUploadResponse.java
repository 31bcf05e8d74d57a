package com.bytedance.melbevia.module.fileupload;

import com.google.gson.annotations.SerializedName;

/**
 * An upload answer: code 0 is success.
 */
public class FileUploadResponse {
    @SerializedName("code")
    public int code;
    @SerializedName("message")
    public String message;
}
