/*
 * Holds one translation pair for TranslateCallback results; both texts are fixed when the object
 * is built.
 */
package com.bytedance.melbevia.module.translate.api;

/**
 * One translated text: the text as sent and its translation.
 */
public class TranslateModel {
    /**
     * Has no getter: in this code it is read only by toString.
     */
    private final String originText;
    private final String targetText;

    public TranslateModel(String originText, String targetText) {
        this.originText = originText;
        this.targetText = targetText;
    }

    public String getTargetText() {
        return targetText;
    }

    @Override
    public String toString() {
        return "TranslateModel(originText=" + originText + ", targetText=" + targetText + ")";
    }
}
