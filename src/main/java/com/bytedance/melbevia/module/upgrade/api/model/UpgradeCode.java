/*
 * Integer codes for the upgrade module. The negative values say that no update is needed or that
 * the check request failed, and 1 to 5 track the upgrade package download.
 */
package com.bytedance.melbevia.module.upgrade.api.model;

public class UpgradeCode {
    public static final int UPGRADE_NOT_NEED = -72002;       //无需更新
    public static final int UPGRADE_REQUEST_FAILED = -72003; //检测版本更新接口请求失败
    public static final int DOWNLOAD_STATUS_START = 1;       //开始下载升级包
    public static final int DOWNLOAD_STATUS_ING = 2;         //正在下载升级包
    public static final int DOWNLOAD_STATUS_SUCCESS = 3;     //下载完成
    public static final int DOWNLOAD_STATUS_FAILED = 4;      //下载失败
    public static final int DOWNLOAD_STATUS_NOT_SPACE = 5;   //空间不足
}
