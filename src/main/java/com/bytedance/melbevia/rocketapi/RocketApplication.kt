/*
 * Application subclass that installs MultiDex once the base context is attached, then sets itself
 * as ModuleManager.appContext and runs RocketCn's post-attach initialization.
 */
package com.bytedance.melbevia.rocketapi

import com.bytedance.ttgame.rocketapi.RocketCn
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.multidex.MultiDex

import com.bytedance.ttgame.framework.module.spi.ModuleManager

import java.io.IOException

// 日志 tag
const val TAG = "RoeketApplication"
open class RocketApplication: Application() {
    /**
     * Returns this Application itself, not the value from the attached base context.
     */
    override fun getApplicationContext(): Context {
        return this@RocketApplication
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        try {
            MultiDex.install(this)
        } catch (exception: IOException){
            // The IOException is only logged, so the steps below still run.
            Log.i("gsdk_init","multidex fail, try BoostMultiDex instead")
        }
        ModuleManager.appContext = this
        RocketCn.getInstance().initAfterAttachBaseContext(this)
    }
}
