package com.bytedance.ttgame.module.qrcode.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * Scans a QR code with the camera.
 */
public interface IQRCodeService extends IService {

    void scanQRCode(Activity activity, IScanResultCallback callback);
}
