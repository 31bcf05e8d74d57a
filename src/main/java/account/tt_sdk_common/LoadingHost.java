package account.tt_sdk_common;

/** A screen that can show a loading indicator over itself. */
public interface LoadingHost {
    void showLoading();

    void hideLoading();
}
