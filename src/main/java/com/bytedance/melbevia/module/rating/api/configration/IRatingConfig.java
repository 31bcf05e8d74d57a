package com.bytedance.melbevia.module.rating.api.configration;

import android.content.Context;

/**
 * What IRatingService.showRatingView needs from the game: which dialog to show and with what
 * texts, whether the server decides, the package to rate, and where feedback goes.
 */
public interface IRatingConfig {

    /**
     * true: the SDK's own dialog with defaultUIConfig; false: the game's own, through
     * ICustomRatingDialog.
     */
    boolean needShowDefaultDialog();

    IRatingUIConfig defaultUIConfig();

    /** Whether the server decides if the dialog is shown. */
    boolean serverJudge();

    String packageName();

    void goToFeedback(Context context, String feedbackUrl);
}
