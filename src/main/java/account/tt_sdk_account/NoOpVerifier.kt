/*
 * Implements VerifyDialogHandler with fixed answers: never force-disabled, init always succeeds,
 * and showVerifyDialog never calls back.
 */
package account.tt_sdk_account

import android.content.Context

class NoOpVerifier : VerifyDialogHandler {
    override fun forceDisable(): Boolean = false

    override fun init(context: Context): Boolean = true

    override fun showVerifyDialog(type: Int, callback: VerifyDialogHandler.VerifyCallback) {
        // No-op implementation
    }
}
