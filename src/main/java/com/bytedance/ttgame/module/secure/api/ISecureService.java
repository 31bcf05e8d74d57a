package com.bytedance.ttgame.module.secure.api;

import android.app.Activity;

import com.bytedance.melbevia.framework.module.spi.IService;

/**
 * popCheckCode has an empty default body. An implementation that does not override it never calls
 * the PopCheckCodeCallback, so the caller gets no result or close event. setPriority expects a
 * region type of 0 (CN, the default), 1 (US / non-Chinese users) or 2 (EU). The four packet
 * methods are documented as not yet provided. Values passed to setUserInfo must not be sensitive.
 * The emulator result can be read through a callback (isEmulator, isEmulatorBackUp) or by polling
 * getIsEmulatorResult and getEmulatorType.
 */
public interface ISecureService extends IService {
    /**
     * Set the parameters when data enters
     *
     * @param key   key value
     * @param value Specific parameter values
     */
    void setParams(String key, String value);

    /**
     * Pass user information to the security SDK (do not pass sensitive information)
     * @param what Set before login/after login. Convenient temporary identification
     * @param key   key value
     * @param value Specific parameter values
     */
    void setUserInfo(int what, String key, String value);

    /**
     * Session information required for pop-up verification from the security SDK
     * @param session Verify use
     */
    void setSession(String session);

    /**
     * When the game encounters certain situations (such as repeated modification of password errors) or hopes to pull this pop-up window (when the client network is abnormal, it will automatically bring up the following pop-up windows)
     * @param reason Can be passed empty, recommended, reason for client verification pull
     */
    void reportNow(String reason);

    /**
     * ICalled after the application can display and verify the dialog box.
     * @param activity Activity owned by the GSDK
     * @param lang Pass the language parameter
     * @param scenario Incoming scenario (login pull, error pull...)
     * @param code Input error code
     * @param popCheckCodeCallback callback
     */
    default void popCheckCode(Activity activity, String lang, String scenario, int code, PopCheckCodeCallback popCheckCodeCallback){}

    String getSecureHeaders();


    /**
     * Obtain data packets of safety raw data. (temporarily not provided)
     */
    byte[] getGPPacketData();

    /**
     * Get the text package of the security raw data. (temporarily not provided)
     */
    byte[] getGPPacketText();

    /**
     * Send bytes of application to security company. (temporarily not provided)
     */
    int uploadPacketData(byte[] packet);

    /**
     * Upload the text package from the application to the security company. (temporarily not provided)
     */
    int uploadPacketText(byte[] packet);

    /**
     * Set SDK priority
     * 0: CN (default)
     * 1: US / non-Chinese users
     * 2: EU
     */
    void setPriority(int regionType);


    //-----------------------------------------emulator check api open-------------------------------------------

    /**
     * Check whether it is a simulator or not
     *
     * @param callback
     */
    void isEmulator(ISecureEmulatorCallback callback);

    /**
     * Check whether it is a simulator to provide downgrade plans or rectification
     * @param callback
     */
    void isEmulatorBackUp(ISecureEmulatorCallback callback);

    /**
     * Get the judgment result of the simulator
     *
     */
    int getIsEmulatorResult();

    /**
     * Get the specific type of simulator detected
     */
    String getEmulatorType();

    /**
     * Get the waiting time for the result of the simulator assessment
     */
    long emulatorJudgmentWaitTime();


    //-----------------------------------------emulator check api close-------------------------------------------

    //-----------------------------------------------minor  api open-------------------------------------------------

    // Can the user experience it?
    boolean canShowVisitor();
    //-----------------------------------------------minor  api close------------------------------------------------
}
