package com.bytedance.melbevia.module.rn.api;

/**
 * Outcome of showing or hiding an RN window.
 */
public interface IWindowOperationListener {

    void onOperationResult(boolean status);
}
