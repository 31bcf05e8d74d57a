package account.tt_sdk_account;

public interface ConfirmCallback {
    /**
     * confirm callback
     */
    void onConfirm();

    /**
     * cancel callback
     */
    void onCancel();
}
