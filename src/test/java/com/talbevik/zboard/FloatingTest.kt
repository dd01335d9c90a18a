package com.talbevik.zboard

import android.content.*
import android.net.Uri
import android.view.*
import android.widget.*
import app.core.common.data.search.*
import com.talbevik.zboard.floating.FloatingService
import com.talbevik.zboard.ui.search.SearchResultActivity
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.*
import server.GoodsSearchServer

@RunWith(RobolectricTestRunner::class)
class FloatingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = GoodsSearchServer(Uri.parse(app.getString(R.string.search_server_url)).port)
    private val windows = Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java))

    @After
    fun stopServer() = server.close()

    private fun copy(text: String) =
        app.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", text))

    @Test
    fun copiedTextIsSearchedAndTheBallOpensTheResult() {
        ShadowSettings.setCanDrawOverlays(true)
        Robolectric.buildService(FloatingService::class.java).create()
        val ball = windows.views.single()
        val label = ball.findViewById<TextView>(R.id.tvLabel)

        copy("小米手环8 NFC版")
        waitFor { label.text == "找到：小米手环8 NFC版" }
        ball.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SearchResultActivity::class.java.name, opened.component?.className)
        val goods = opened.getParcelableExtra<SearchResult.AccurateResult>("data__")!!.goods
        assertEquals(Platform.Jd, goods.platform)
        assertEquals(24900, goods.finalPrice)

        copy("运动 手环")
        waitFor { label.text == "2件相似商品" }
        ball.performClick()
        assertEquals(2, shadowOf(app).nextStartedActivity
            .getParcelableExtra<SearchResult.RecommendResult>("recommend__")!!.goodsList.size)

        copy("机械键盘")
        waitFor { label.text == "" }
        assertEquals(View.GONE, ball.findViewById<View>(R.id.layContainer).visibility)
        ball.performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withoutTheOverlayPermissionNothingIsShown() {
        ShadowSettings.setCanDrawOverlays(false)
        Robolectric.buildService(FloatingService::class.java).create()
        assertTrue(windows.views.isEmpty())
    }
}
