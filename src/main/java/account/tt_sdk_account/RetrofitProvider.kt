/*
 * Supplies a fresh IRetrofit on every call, built by the module manager's registered
 * IRetrofitService for the server URL in ChannelConstants; throws if no such service is
 * registered.
 */
package account.tt_sdk_account

import com.bytedance.ttgame.framework.module.network.IRetrofit
import com.bytedance.ttgame.framework.module.network.IRetrofitService
import com.bytedance.ttgame.framework.module.spi.ModuleManager
import com.bytedance.melbevia.sdk.module.core.internal.ChannelConstants

internal object RetrofitProvider : () -> IRetrofit {
    override fun invoke(): IRetrofit {
        return ModuleManager.getService(IRetrofitService::class.java)!!
            .createNewRetrofit(ChannelConstants.BSDK_SERVER_URL)
    }
}
