package com.talbevik.zboard

import android.app.Application
import app.core.common.data.AccountManager
import app.core.shared.permission.PermissionManager
import app.core.shared.stats.LaunchStats
import com.talbevik.zboard.floating.FloatingContract
import com.talbevik.zboard.floating.FloatingController
import io.belvinor.android.push.PushManager
import lib.android.common.looker.LookerConfig
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

class ZboardApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        PermissionManager.init(this)
        LaunchStats.init(this)
        AccountManager.instance.init(this)
        PushManager.INSTANCE.init(this)
        LookerConfig.installed = true
        LaunchStats.run {
            coldLaunchToday++
            coldLaunchTotal++
        }
        // Koin's context is global: a new Application (as under tests) starts it afresh.
        stopKoin()
        startKoin {
            androidContext(this@ZboardApplication)
            modules(module {
                factory<FloatingContract.Controller> { (view: FloatingContract.View) ->
                    FloatingController(view, androidContext())
                }
            })
        }
    }
}
