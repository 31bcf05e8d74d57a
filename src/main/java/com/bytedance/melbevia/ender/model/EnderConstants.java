/*
 * The TRANS_TYPE values tag TransDataModel.transType, and the TYPE values equal the callEnderType
 * numbers that EnderBridgeManager branches on.
 */
package com.bytedance.melbevia.ender.model;

public class EnderConstants {

    public static final int TRANS_TYPE_RECEIVED = 0;
    public static final int TRANS_TYPE_SENT = 1;
    public static final int TRANS_TYPE_CALLBACK = 2;
    public static final int TRANS_TYPE_EXCEPTION = 3;

    public static final int TYPE_UNBRIDGE = 0;
    public static final int TYPE_UNIVERSAL = 1;
}
