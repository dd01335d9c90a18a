package com.talbevik.zboard

import android.net.Uri
import com.facebook.react.bridge.*
import com.talbevik.zboard.floating.FloatingService
import com.talbevik.zboard.rn.ZboardReactPackage
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import server.GoodsSearchServer

/**
 * Starts the app under Robolectric as Android would (the Application, then the launcher screen and
 * the service it starts), with the goods search server stand-in running; then does the React Native
 * host's part: hands the package's modules a context whose activity is MainActivity and calls
 * methods by module name. Not a test: `mvn -q test -Dtest=StartApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        ShadowLog.stream = System.out
        val app = RuntimeEnvironment.getApplication()
        val server = app.getString(R.string.search_server_url)
        GoodsSearchServer(Uri.parse(server).port).use {
            ShadowSettings.setCanDrawOverlays(true)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            val service = Robolectric.buildService(FloatingService::class.java, shadowOf(app).nextStartedService).create().get()
            println("started ${service.javaClass.simpleName} in the foreground: notification ${shadowOf(service).lastForegroundNotificationId}")

            val context = ReactApplicationContext(app).apply { currentActivity = main }
            val modules = ZboardReactPackage().createNativeModules(context).associateBy { it.getName() }
            fun call(module: String, method: String, vararg args: Any?) {
                val promise = RecordingPromise()
                val target = modules.getValue(module)
                target.javaClass.methods.first { it.name == method }.invoke(target, *args, promise)
                println("$module.$method: " + if (promise.code == null) "resolved ${promise.value}" else "rejected ${promise.code} ${promise.value}")
            }
            call("Permissions", "checkPermissionStatus")
            call("NetworkManager", "fetch", "$server/goods/search?keyword=%E6%89%8B%E7%8E%AF", JavaOnlyMap().apply { putString("method", "GET") })
            call("Share", "wxText", "你好")
            call("OAuth", "wechat")
        }
    }
}
