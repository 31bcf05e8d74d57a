/*
 * BaseResult with five public strings that callers fill in after construction; each one starts
 * null.
 */
package account.tt_sdk_account;

public class QrCodeCreateResponse extends BaseResult {

    public String appName;
    public String webName;
    public String token;
    public String qrCode;
    public String qrCodeUrl;

    public QrCodeCreateResponse(boolean isSuccess, int action) {
        super(isSuccess, action);
    }


}
