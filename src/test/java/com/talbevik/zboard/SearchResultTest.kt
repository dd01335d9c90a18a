/*
 * Drives SearchResultActivity under Robolectric. Each test builds goods, puts an accurate or
 * recommended SearchResult into the launching intent and sets the user on the shared
 * AccountManager. It then checks texts, colours and visibility, or the intent the activity
 * started. Every opened() call takes one intent off the shadow's queue.
 */
package com.talbevik.zboard

import android.content.*
import android.graphics.drawable.GradientDrawable
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import app.core.common.data.AccountManager
import app.core.common.data.search.*
import com.talbevik.zboard.repository.remote.model.UserProfileModel
import com.talbevik.zboard.ui.search.SearchResultActivity
import org.junit.Assert.*
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchResultTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The assertions read prices as hundredths: 3990 shows as 39.90 and 2990 as 29.90. With
     * hasCard false the amount after it becomes 0, and the cards show 1.20, matching the 120
     * argument.
     */
    private fun goods(platform: Platform = Platform.Taobao, hasCard: Boolean = true, url: String = "https://item.taobao.com/i?id=1") =
        GoodsInfo("毛巾", platform, 3990, 2990, "", hasCard, if (hasCard) 1000 else 0, 300, 120, "领券后下单", url)

    /**
     * AccountManager.instance outlives each test, so the user is set on every open, and null means
     * signed out. setup() runs create, start, postCreate, resume and visible before returning.
     */
    private fun open(extra: String, result: SearchResult?, user: UserProfileModel? = null): SearchResultActivity {
        AccountManager.instance.user = user
        val intent = Intent(app, SearchResultActivity::class.java).putExtra(extra, result)
        return Robolectric.buildActivity(SearchResultActivity::class.java, intent).setup().get()
    }

    /**
     * Accurate results travel under the extra key data__; recommendations travel under
     * recommend__.
     */
    private fun open(goods: GoodsInfo, user: UserProfileModel? = null) = open("data__", SearchResult.AccurateResult(goods), user)
    private fun SearchResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun SearchResultActivity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Removes and returns the next intent the activity started, or null when none is queued.
     */
    private fun SearchResultActivity.opened() = shadowOf(this).nextStartedActivity

    @Test
    fun signedOutShowsLoginAndGoesBackToMain() {
        // Both the login row and the discount card must send a signed-out user to MainActivity. A
        // fresh activity is opened for each id because the click finishes the last one.
        for (id in listOf(R.id.layLogin, R.id.bgDiscountCard)) {
            val activity = open(goods(hasCard = false))
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupNotLogin).visibility)
            assertEquals(View.GONE, activity.findViewById<View>(R.id.groupLogin).visibility)
            assertEquals("登录即享优惠返利", activity.text(R.id.tvDiscountDesc))
            assertEquals("1.20", activity.text(R.id.tvDiscountAmount))
            activity.click(id)
            assertEquals(MainActivity::class.java.name, activity.opened().component?.className)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun signedInTextsFollowMembershipAndCoupon() {
        // A user with no level and a coupon: 1000 shows as 10.00 and 300 as ¥3.00, and the buy
        // text's ¥13.00 is their sum.
        val withCoupon = open(goods(), UserProfileModel(id = "1"))
        assertEquals(View.VISIBLE, withCoupon.findViewById<View>(R.id.groupLogin).visibility)
        assertEquals("价格 39.90元", withCoupon.text(R.id.tvOriginalPrice))
        assertEquals("29.90", withCoupon.text(R.id.tvAfterDiscountAmount))
        assertEquals(listOf("10.00", "优惠券", "立即领取", "赚¥3.00", "领券购买", "省¥13.00", "领券后下单"),
            listOf(R.id.tvDiscountAmount, R.id.tvDiscountSuffix, R.id.tvDiscountDesc, R.id.tvShareText,
                R.id.tvBuyLabel, R.id.tvBuyText, R.id.tvPromotionHint).map { withCoupon.text(it) })
        assertEquals(app.getColor(R.color.discount_text_coupon), withCoupon.findViewById<TextView>(R.id.tvDiscountAmount).currentTextColor)

        // A vip user without a coupon: the coupon amount is 0, so the amount, share and buy texts
        // all show 1.20 and the suffix is empty.
        val member = open(goods(hasCard = false), UserProfileModel(id = "2", level = "vip"))
        assertEquals(listOf("1.20", "", "升级最高可赚", "升级赚¥1.20", "购买", "升级省¥1.20"),
            listOf(R.id.tvDiscountAmount, R.id.tvDiscountSuffix, R.id.tvDiscountDesc, R.id.tvShareText,
                R.id.tvBuyLabel, R.id.tvBuyText).map { member.text(it) })
        assertEquals(app.getColor(R.color.discount_text_no_coupon), member.findViewById<TextView>(R.id.tvDiscountDesc).currentTextColor)
        val card = member.findViewById<View>(R.id.bgDiscountCard).background as GradientDrawable
        assertEquals(app.getColor(R.color.discount_card_no_coupon), card.color?.defaultColor)
    }

    @Test
    fun buyOpensThePlatformApp() {
        val pdd = goods(Platform.Pdd, url = "https://mobile.yangkeduo.com/g?launch_url=goods.html%3Fid%3D42")
        // Registers an activity that handles VIEW intents for each scheme, so the package manager
        // resolves them as if those apps were installed.
        for (scheme in listOf("pinduoduo", "openapp.jdmobile")) {
            val screen = ComponentName(scheme, "Main")
            shadowOf(app.packageManager).apply {
                addActivityIfNotPresent(screen)
                addIntentFilterForActivity(screen, IntentFilter(Intent.ACTION_VIEW).apply {
                    addCategory(Intent.CATEGORY_DEFAULT)
                    addDataScheme(scheme)
                })
            }
        }
        // The encoded launch_url goods.html%3Fid%3D42 decodes to goods.html?id=42, which follows
        // the pinduoduo scheme and host.
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/goods.html?id=42", open(pdd, UserProfileModel()).run {
            click(R.id.layBuy)
            opened().dataString
        })
        val jd = open(goods(Platform.Jd, url = "https://item.jd.com/1.html"), UserProfileModel())
        jd.click(R.id.layBuy)
        // The JD intent's params query holds JSON whose url is the goods link.
        assertEquals("https://item.jd.com/1.html", JSONObject(jd.opened().data!!.getQueryParameter("params")!!).get("url"))

        val taobao = open(goods(), UserProfileModel())
        taobao.click(R.id.bgDiscountCard)
        assertEquals("com.taobao.taobao", taobao.opened().`package`)
    }

    @Test
    fun shareOpensTheShareSheet() {
        val activity = open(goods(), UserProfileModel())
        activity.click(R.id.layShare)
        val chooser = activity.opened()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the share intent in EXTRA_INTENT; its text is the goods name, a space
        // and the url.
        val text = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("毛巾 https://item.taobao.com/i?id=1", text)
    }

    @Test
    fun recommendationsListAndOpenTheirGoods() {
        val activity = open("recommend__", SearchResult.RecommendResult(listOf(goods(), goods(Platform.Jd))))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layRecommends).visibility)
        val rv = activity.findViewById<RecyclerView>(R.id.rv)
        // A RecyclerView has no children until it is measured and laid out. A spec of 0 is
        // UNSPECIFIED, and both rows are expected inside the 1000 by 1000 box.
        rv.measure(0, 0)
        rv.layout(0, 0, 1000, 1000)
        assertEquals(2, rv.childCount)
        assertEquals("¥29.90", rv.getChildAt(0).findViewById<TextView>(android.R.id.text2).text)
        rv.getChildAt(0).performClick()
        assertEquals("com.taobao.taobao", activity.opened().`package`)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun closeFinishesAndAnIntentWithoutResultFails() {
        val activity = open(goods())
        activity.click(R.id.ivClose)
        assertTrue(activity.isFinishing)
        // Neither extra key is present, so building the activity must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { open("none", null) }
    }
}
