/*
 * BaseResult with public status, token and qrcode strings, each null until set.
 */
package account.tt_sdk_account;

public class QrCodeStatusResponse extends BaseResult {

    public String status;
    public String token;
    public String qrcode;

    public QrCodeStatusResponse(boolean isSuccess, int action) {
        super(isSuccess, action);
    }


}
