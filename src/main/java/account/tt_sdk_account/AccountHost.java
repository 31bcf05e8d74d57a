package account.tt_sdk_account;

import android.content.Context;

public interface AccountHost {
    /**
     * @return server host
     */
    String host();

    /**
     * @return context
     */
    Context getApplicationContext();

    /**
     * @return network implementation
     */
    AccountNetwork getNetwork();

    /**
     * @return whether secure captcha is enabled
     */
    @Deprecated
    boolean isSecureCaptchaEnabled();

    /**
     * 是否支持多账号登录
     * @return true 支持多账号登录
     */
    boolean isSupportMultiLogin();

    /**
     * 是否保存登录信息
     * @return true 保存
     */
    boolean isSaveLoginInfo();

    /**
     * @return monitor implementation
     */
    AccountMonitor getMonitor();

    /**
     * @return BdTruingService implementation
     */
    VerifyDialogHandler getIBdTruing();

    /**
     * @return AccountSecService implementation
     */
    SecurityInitializer getISec();

    /**
     * 是否为就地测试环境
     * @return true-是
     */
    boolean isLocalTest();
}
