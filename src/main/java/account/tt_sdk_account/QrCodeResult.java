/*
 * ErrorInfo carrying token, qrcode and status strings plus a raw JSON object, all public and null
 * until assigned.
 */
package account.tt_sdk_account;

import org.json.JSONObject;

public class QrCodeResult extends ErrorInfo {

    public String token;
    public String qrcode;
    public String status;

    public JSONObject rawData;

    public QrCodeResult(boolean isSuccess, int errorCode) {
        super(isSuccess, errorCode);
    }
}
