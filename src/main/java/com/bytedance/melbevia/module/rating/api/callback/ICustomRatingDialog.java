package com.bytedance.melbevia.module.rating.api.callback;

/**
 * The game's own rating dialog. Once it is shown, its events go back through
 * CustomDialogManager's iPraiseDialogCallback.
 */
public interface ICustomRatingDialog {

    void onCustomRatingShow();
}
