package com.bytedance.ttgame.module.secure.api;

import androidx.annotation.Keep;

@Keep
public interface PopCheckCodeCallback {
    /**
     * Possible values of the type argument to dialogOnClose.
     */
    int CLOSE_BY_CLICK_BUTTON = 0;
    int CLOSE_BY_CLICK_SCREEN = 1;
    int CLOSE_BY_ESCAPE = 2;

    /**
     * It will be called with the verification result.
     * @param bSucceed success or fail
     * @param captchaData verification data from the server
     */
    default void dialogOnResult(boolean bSucceed, String captchaData){}

    /**
     * It will be called every time the window is closed.
     * @param type CLOSE_BY_CLICK_BUTTON closed by clicking the verify button
     * CLOSE_BY_CLICK_SCREEN closed by clicking on any part of the window
     * CLOSE_BY_ESCAPE close by clicking the escape button
     */
    default void dialogOnClose(int type){}

    /**
     * It will be called every time the window is ready.
     */

    default void dialogOnReady(){}
    /**
     * It will be called every time the window is error.
     * @param errorMsg error message
     */

    default void dialogOnError(String errorMsg){}
}
