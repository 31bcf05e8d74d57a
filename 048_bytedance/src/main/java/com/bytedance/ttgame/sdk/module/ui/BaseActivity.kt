package com.bytedance.ttgame.sdk.module.ui

import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity: AppCompatActivity() {
    override fun getResources(): Resources {
        val res = super.getResources()
        try {
            // 固定字体缩放比例，不跟随系统字体大小
            val cfg = res.configuration
            // Text ignores the system font size. Updating only on change avoids reconfiguring on
            // every call.
            if (cfg.fontScale != 1f) {
                cfg.fontScale = 1f
                res.updateConfiguration(cfg,res.displayMetrics)
            }
        } catch (e:Exception) {
        }
        return res
    }
}
