package com.talbevik.zboard

import android.app.Activity
import android.app.AppOpsManager
import android.content.*
import android.content.pm.*
import android.os.Process
import android.provider.Settings
import android.view.*
import android.widget.*
import app.core.shared.stats.LaunchStats
import com.facebook.react.bridge.*
import com.talbevik.zboard.rn.BaseModule
import com.talbevik.zboard.rn.BaseModule.Companion.ERROR_ACTIVITY_NOT_ATTACHED
import com.talbevik.zboard.rn.ZboardReactPackage
import com.talbevik.zboard.rn.module.*
import com.talbevik.zboard.ui.guide.GuidePermissionHintActivity
import com.talbevik.zboard.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import io.belvinor.android.sdk.network.rn.IfNetModule
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class ModulesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val context = ReactApplicationContext(app)
    private val modules = ZboardReactPackage().createNativeModules(context).associateBy { it.getName() }
    private val permissions = modules["Permissions"] as PermissionsModule
    private val share = modules["Share"] as ShareModule
    private val oauth = modules["OAuth"] as OAuthModule
    private val pm = shadowOf(app.packageManager)
    private val payload = JavaOnlyMap().apply {
        putInt("type", 0)
        listOf("title", "desc", "appId", "path", "webPageUrl").forEach { putString(it, it) }
    }

    private fun call(method: (Promise) -> Unit) = RecordingPromise().also(method)
    private fun next() = shadowOf(app).nextStartedActivity
    private fun attach() {
        context.currentActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun addVendorScreen() = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        .also { pm.addActivityIfNotPresent(it) }

    private fun installWechat() = pm.installPackage(PackageInfo().apply {
        packageName = "com.tencent.mm"
        val field = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE")
        signatures = arrayOf(Signature(field.apply { isAccessible = true }.get(null) as String))
    })

    @Test
    fun packageCreatesTheFourModulesWithTheirConstants() {
        assertEquals(setOf("OAuth", "Permissions", "Share", "NetworkManager"), modules.keys)
        modules.values.filterIsInstance<BaseModule>().forEach {
            assertEquals(ERROR_ACTIVITY_NOT_ATTACHED, it.getConstants()[ERROR_ACTIVITY_NOT_ATTACHED])
        }
        assertTrue(oauth.getConstants().keys.containsAll(listOf(OAuthModule.ERROR_CANCEL, OAuthModule.ERROR_OAUTH_FAIL)))
    }

    @Test
    fun permissionStatusFollowsTheSystemAndLaunchCounts() {
        fun status() = (call(permissions::checkPermissionStatus).value as ReadableMap).toHashMap()
        fun usageAccess(mode: Int) = shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, mode)
        usageAccess(AppOpsManager.MODE_IGNORED)
        assertEquals(mapOf("accessibility" to false, "usageStats" to false, "floatingWindow" to false, "autoStart" to true), status())

        Settings.Secure.putString(app.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "${app.packageName}/.A")
        usageAccess(AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(true)
        addVendorScreen()
        assertEquals(true, status()["autoStart"])
        LaunchStats.coldLaunchToday = 5
        assertEquals(mapOf("accessibility" to true, "usageStats" to true, "floatingWindow" to true, "autoStart" to false), status())

        permissions.notifyAutoStartRequestShown()
        assertEquals(listOf(0, 0), listOf(LaunchStats.coldLaunchToday, LaunchStats.coldLaunchTotal))
        assertTrue(System.currentTimeMillis() - LaunchStats.autoStartRequestShownAt < 5000)
        assertEquals(true, status()["autoStart"])
    }

    @Test
    fun permissionRequestsOpenTheSettingAndTheGuide() {
        permissions.requestAccessibility(null, "提示")
        permissions.requestUsageStats("标题", null)
        assertNull(next())
        listOf(permissions::requestAccessibility to Settings.ACTION_ACCESSIBILITY_SETTINGS,
            permissions::requestUsageStats to Settings.ACTION_USAGE_ACCESS_SETTINGS).forEach { (request, action) ->
            request("标题", "提示")
            assertEquals("提示", next().getStringExtra("description"))
            assertEquals(action, next().action)
        }

        permissions.requestAutoStart()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next().action)
        val vendor = addVendorScreen()
        permissions.requestAutoStart()
        assertEquals(vendor, next().component)

        permissions.requestFloatingWindow()
        val guide = Robolectric.buildActivity(GuidePermissionHintActivity::class.java, next()).setup().get()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next().action)
        assertEquals(listOf("开启悬浮窗权限", "请开启「Z助手」悬浮窗权限开关", app.getString(R.string.app_name)),
            listOf(R.id.tvTitle, R.id.tvDescription, R.id.tvHintTitle).map { guide.findViewById<TextView>(it).text })
        guide.findViewById<View>(R.id.root).performClick()
        assertTrue(guide.isFinishing)
    }

    @Test
    fun miniProgramShareNeedsWechatAndAFullPayload() {
        attach()
        assertEquals(ShareModule.ERROR_SHARE_FAIL, call { share.wmp(payload, it) }.code)
        installWechat()
        assertTrue(call { share.wmp(JavaOnlyMap(), it) }.value is JSApplicationIllegalArgumentException)
        val sent = call { share.wmp(payload, it) }
        assertTrue(sent.settled && sent.code == null)
        assertEquals("com.tencent.mm", next().component?.packageName)
    }

    @Test
    fun textShareStartsTheAppsShareScreen() {
        attach()
        listOf(share::qqText to ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"),
            share::wxText to ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI")).forEach { (method, screen) ->
            assertEquals(ShareModule.ERROR_SHARE_FAIL, call { method("hi", it) }.code)
            assertTrue(call { method(null, it) }.value is JSApplicationIllegalArgumentException)
            pm.addActivityIfNotPresent(screen)
            pm.addIntentFilterForActivity(screen, IntentFilter(Intent.ACTION_SEND, "text/plain"))
            assertTrue(call { method("hi", it) }.run { settled && code == null })
            assertEquals("hi", next().getStringExtra(Intent.EXTRA_TEXT))
        }
    }

    @Test
    fun everyMethodNeedsAnAttachedActivity() {
        val methods = listOf<(Promise) -> Unit>({ share.wmp(payload, it) }, { share.qqText("a", it) }, { share.wxText("a", it) },
            oauth::qq, oauth::wechat)
        methods.forEach { assertEquals(ERROR_ACTIVITY_NOT_ATTACHED, call(it).code) }
        context.currentActivity = Robolectric.buildActivity(Activity::class.java).get()
        listOf(oauth::qq, oauth::wechat).forEach { assertEquals(ERROR_ACTIVITY_NOT_ATTACHED, call(it).code) }
    }

    @Test
    fun signInFailsWithoutTheAppAndLogsIt() {
        attach()
        listOf(oauth::qq, oauth::wechat).forEach {
            val failed = call(it)
            assertEquals(OAuthModule.ERROR_OAUTH_FAIL, failed.code)
            assertEquals("APP未安装", (failed.value as Throwable).message)
        }
        assertEquals(2, ShadowLog.getLogsForTag("Looker").size)
    }

    @Test
    fun signInAnswersComeBackToThePromise() {
        attach()
        installWechat()
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        val signedIn = call(oauth::wechat)
        assertFalse(signedIn.settled)
        entry.onResp(SendAuth.Resp().apply { code = "c0de" })
        assertEquals("c0de", (signedIn.value as ReadableMap).getString("code"))
        val cancelled = call(oauth::wechat)
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        assertEquals(OAuthModule.ERROR_CANCEL, cancelled.code)

        pm.installPackage(PackageInfo().apply { packageName = "com.tencent.mobileqq" })
        assertEquals(OAuthModule.ERROR_CANCEL, call(oauth::qq).code)
    }

    @Test
    fun fetchSendsTheRequestAndResolvesWhatCameBack() {
        val net = modules["NetworkManager"] as IfNetModule
        fun fetch(url: String, method: String?) = call {
            val headers = JavaOnlyMap().apply { putString("Content-Type", "text/plain"); putString("X-Token", "t") }
            net.fetch(url, JavaOnlyMap().apply { putString("method", method); putMap("headers", headers); putString("body", "hi") }, it)
        }
        MockWebServer().use { server ->
            for (method in listOf("GET", "POST", "PUT", "DELETE")) {
                server.enqueue(MockResponse().setBody("ok").setHeader("X-Reply", "1"))
                val result = (fetch(server.url("/p").toString(), method).value as ReadableMap).toHashMap()
                val request = server.takeRequest()
                assertEquals(listOf(method, "t", if (method in listOf("POST", "PUT")) "hi" else ""),
                    listOf(request.method, request.getHeader("X-Token"), request.body.readUtf8()))
                assertEquals(listOf(200, "ok", "1"), listOf(result["status"], result["body"], (result["headers"] as ReadableMap).getString("X-Reply")))
            }
            server.enqueue(MockResponse().setResponseCode(404).setBody("missing"))
            val notFound = (fetch(server.url("/").toString(), "GET").value as ReadableMap).toHashMap()
            assertEquals(listOf(404, "missing"), listOf(notFound["status"], notFound["body"]))
        }
        assertEquals("ConnectException", fetch("http://localhost:1/", "GET").code)
        listOf(null, "PATCH").forEach { assertEquals("JSApplicationIllegalArgumentException", fetch("http://localhost/", it).code) }
    }
}
