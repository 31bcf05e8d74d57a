/*
 * Base dialog whose constructor asks the main internal service to change the given context's
 * locale before any subclass code runs; a missing service throws NullPointerException.
 */
package account.tt_sdk_account

import android.app.Dialog
import android.content.Context
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.ttgame.main.internal.IMainInternalService

/**
 * Change locale language
 */
open class LocaleAwareDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    init {
        val mainService = ModuleManager.getService(IMainInternalService::class.java)!!
        mainService.changeContextLocale(context)
    }
}
