/*
 * Checks that with isNeedPrivacyProtection set, the app counts as not agreed until the user
 * presses the dialog's positive button, after which the callback gets true and the agreement is
 * remembered for the app.
 */
package com.bytedance.ttgame.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;

import com.bytedance.melbevia.core.SdkConfig;
import com.bytedance.melbevia.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.privacy.api.IPrivacyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyServiceTest {

    @Test
    public void anAppThatAsksForPrivacyProtectionIsAgreedOnlyOnceTheUserAgrees() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = new SdkConfig();
        config.isNeedPrivacyProtection = true;
        ModuleManager.INSTANCE.setAppContext(app);
        ModuleManager.INSTANCE.setSdkConfig(config);
        IPrivacyService privacy = ModuleManager.INSTANCE.getService(IPrivacyService.class);
        // Before any dialog is shown the app is not agreed.
        assertFalse(privacy.isAgreedPrivacyProtection(app));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> answer = new AtomicReference<>();
        // Both callbacks store their value, so the assertion sees whichever of them fires.
        privacy.privacyProtection(activity, null, new ICallback<Boolean>() {
            @Override
            public void onSuccess(Boolean agreed) {
                answer.set(agreed);
            }

            @Override
            public void onFailed(Boolean agreed) {
                answer.set(agreed);
            }
        });
        // The privacy dialog is the latest one shown; its positive button is clicked.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the click before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, answer.get());
        assertTrue(privacy.isAgreedPrivacyProtection(app));
    }
}
