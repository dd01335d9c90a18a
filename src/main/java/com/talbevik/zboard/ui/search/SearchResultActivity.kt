/*
 * Shows the outcome of a goods search in one of two forms. One form is a single accurate match
 * with prices, a discount card and share, buy or login actions. The other is a list of recommended
 * goods. start() stores exactly one result kind under its own extra key, and initViews looks for
 * "data__" first, then "recommend__". openResult turns a goods entry into a deep link for the
 * matching shopping app and then closes the screen. Every open and close has its transition
 * animation removed.
 */
package com.talbevik.zboard.ui.search

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.makeramen.roundedimageview.RoundedImageView
import com.talbevik.zboard.MainActivity
import com.talbevik.zboard.R
import com.talbevik.zboard.base.BaseActivity
import com.talbevik.zboard.ui.widget.MaxHeightRecyclerView
import com.talbevik.zboard.util.AppUtils
import app.core.common.data.AccountManager
import app.core.common.platform.taobao.TaobaoOpener
import app.core.common.data.search.GoodsInfo
import app.core.common.data.search.Platform
import app.core.common.data.search.SearchResult
import app.core.common.data.search.UrlWrapper
import app.core.common.ui.search.BuyButtonListener
import app.core.common.ui.search.DiscountCardClickListener
import app.core.common.ui.search.DiscountCardLoginListener
import app.core.common.ui.search.LoginButtonListener
import app.core.common.ui.search.RecommendAdapter
import app.core.common.ui.search.RecommendClickListener
import app.core.common.ui.search.ShareButtonListener
import app.core.common.ui.search.ShareClickListener
import org.json.JSONObject

class SearchResultActivity : BaseActivity() {

    companion object {
        fun start(context: Context, result: SearchResult) {
            // CLEAR_TASK together with NEW_TASK makes this activity the only one in a fresh task,
            // so backToMain has to start the main screen explicitly.
            val intent = Intent(context, SearchResultActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The extra key chosen here decides which branch initViews renders.
            when (result) {
                is SearchResult.AccurateResult -> {
                    intent.putExtra("data__", result)
                }
                is SearchResult.RecommendResult -> {
                    intent.putExtra("recommend__", result)
                }
            }
            context.startActivity(intent)
        }
    }

    fun backToMain() {
        // MainActivity is started before finish(), so the new screen is already queued when this
        // task's only activity goes away.
        MainActivity.start(this); finish()
    }

    fun openResult(result: GoodsInfo) {
        val url = result.url
        when (result.platform) {
            Platform.Pdd -> {
                val launchUrl = Uri.parse(UrlWrapper(0, url).url)
                    .getQueryParameter("launch_url") ?: ""
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("pinduoduo://com.xunmeng.pinduoduo/$launchUrl")
                ).let { intent ->
                    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                        // Launched only if some activity resolves the intent; otherwise nothing
                        // opens, and the screen still closes below.
                        startActivity(intent)
                    }
                }
            }
            Platform.Jd -> {
                val jd = UrlWrapper(1, url)
                val params = JSONObject().also { obj ->
                    obj.put("url", jd.url)
                    obj.put("des", "m")
                    obj.put("category", "jump")
                }
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.Builder()
                        .scheme("openapp.jdmobile")
                        .authority("virtual")
                        .appendQueryParameter("params", params.toString())
                        .build()
                ).let { intent ->
                    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isNotEmpty()) {
                        startActivity(intent)
                    }
                }
            }
            // runCatching absorbs any exception from TaobaoOpener, and the resulting Boolean is
            // discarded.
            Platform.Taobao -> runCatching { TaobaoOpener.open(this, url); true }.getOrDefault(false)
            Platform.Unknown -> {
                // 什么都不做
            }
        }
        // Reached for every platform, Unknown included, so the result screen always closes after
        // an open attempt.
        finish()
    }

    override fun finish() {
        // Overriding finish() means the exit animation is suppressed for every close path: the
        // close icon, openResult and backToMain.
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_result
    }

    override fun initViews() {
        AppUtils.clicks(findViewById<ImageView>(R.id.ivClose)).bind { finish() }

        // The accurate-match branch is taken first; the recommendation extra is read only when
        // this one is null.
        val accurateResult = intent.getParcelableExtra<SearchResult.AccurateResult?>("data__")
        if (accurateResult != null) {
            // Login and VIP state are read once here, and the same snapshot is passed to every
            // click listener below.
            val isLogin = AccountManager.instance.hasLogin
            val isMember = AccountManager.instance.isVip
            val result = accurateResult.goods
            // 成功内容
            findViewById<View>(R.id.layAccurate).let { layAccurate ->
                layAccurate.visibility = View.VISIBLE
                layAccurate.findViewById<TextView>(R.id.tvGoodsName).text = result.name
                layAccurate.findViewById<ImageView>(R.id.ivPlatform).setImageResource(
                    when (result.platform) {
                        Platform.Taobao -> R.drawable.ic_platform_taobao
                        Platform.Jd -> R.drawable.ic_platform_jd
                        Platform.Pdd -> R.drawable.ic_platform_pdd
                        else -> R.mipmap.ic_platform_unknown
                    }
                )

                layAccurate.findViewById<TextView>(R.id.tvOriginalPrice).text =
                    SpannableStringBuilder().let { builder ->
                        builder.append("价格 ")
                        // The strikethrough covers only the amount and the "元" suffix. The prefix
                        // "价格 " is three characters, so start is 3.
                        val start = builder.length
                        builder.append("${AppUtils.formatYuan(result.originalPrice, 2)}元")
                        builder.setSpan(
                            StrikethroughSpan(),
                            start,
                            builder.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Copies the builder into an immutable spanned text.
                        SpannedString(builder)
                    }

                layAccurate.findViewById<TextView>(R.id.tvAfterDiscountAmount).text =
                    AppUtils.formatYuan(result.finalPrice, 2)

                layAccurate.findViewById<RoundedImageView>(R.id.ivGoodsImage).let { iv ->
                    AppUtils.loadImage(iv, result.imageUrl)
                }

                // The card background and the four discount text colours both switch on hasCard,
                // so a card with no coupon uses the muted colours.
                layAccurate.findViewById<View>(R.id.bgDiscountCard).background =
                    if (result.hasCard) AppUtils.roundedDrawable(this, 6F)
                    else AppUtils.roundedDrawable(this, 6F, R.color.discount_card_no_coupon)

                intArrayOf(
                    R.id.tvDiscountPrefix,
                    R.id.tvDiscountAmount,
                    R.id.tvDiscountSuffix,
                    R.id.tvDiscountDesc
                ).forEach {
                    layAccurate.findViewById<TextView>(it).setTextColor(
                        AppUtils.color(
                            this,
                            if (result.hasCard) R.color.discount_text_coupon else R.color.discount_text_no_coupon
                        )
                    )
                }

                // memberReturn applies only to logged-in non-VIP users. Guests and VIPs both see
                // defaultReturn.
                val rebateAmount = (if (isLogin && !isMember) result.memberReturn
                else result.defaultReturn)

                // A coupon amount takes precedence over the rebate whenever the goods has a card.
                layAccurate.findViewById<TextView>(R.id.tvDiscountAmount).text =
                    AppUtils.formatYuan(if (result.hasCard) result.cardAmount else rebateAmount, 2)

                layAccurate.findViewById<TextView>(R.id.tvDiscountSuffix).text =
                    if (result.hasCard) "优惠券" else ""

                layAccurate.findViewById<TextView>(R.id.tvDiscountDesc).text =
                    when {
                        !isLogin -> "登录即享优惠返利"
                        result.hasCard -> "立即领取"
                        isMember -> "升级最高可赚"
                        else -> "下单返利优惠"
                    }

                layAccurate.findViewById<LinearLayout>(R.id.layShare).let { layShare ->
                    layShare.background = AppUtils.roundedDrawable(
                        this,
                        12.5F,
                        ShareClickListener(this, result, isLogin, isMember)
                    )
                }
                layAccurate.findViewById<LinearLayout>(R.id.layBuy).background =
                    AppUtils.roundedDrawable(this, 12.5F)
                layAccurate.findViewById<TextView>(R.id.layLogin).background =
                    AppUtils.roundedDrawable(this, 12.5F)

                // Only one of the two groups is made visible here; the other keeps its layout
                // visibility.
                if (isLogin) {
                    layAccurate.findViewById<Group>(R.id.groupLogin).visibility = View.VISIBLE
                    // For VIPs both labels gain the "升级" prefix. For example, a rebate of 3 and a
                    // card amount of 5 give a buy text of "升级省¥" followed by 8 formatted to two
                    // decimals.
                    val prefix = if (isMember) "升级" else ""
                    layAccurate.findViewById<TextView>(R.id.tvShareLabel).text = "分享"
                    layAccurate.findViewById<TextView>(R.id.tvShareText).text =
                        "${prefix}赚¥${AppUtils.formatYuan(rebateAmount, 2)}"
                    layAccurate.findViewById<TextView>(R.id.tvBuyLabel).text =
                        if (result.hasCard) "领券购买" else "购买"
                    layAccurate.findViewById<TextView>(R.id.tvBuyText).text =
                        "${prefix}省¥${AppUtils.formatYuan(rebateAmount + result.cardAmount, 2)}"
                    layAccurate.findViewById<TextView>(R.id.tvPromotionHint).text =
                        result.promotionHint

                    // Logged-in users get the card, share and buy handlers; guests instead get
                    // card and login handlers that take the login path.
                    AppUtils.clicks(layAccurate.findViewById<View>(R.id.bgDiscountCard))
                        .bind(DiscountCardClickListener(layAccurate, this, result, isLogin, isMember))

                    AppUtils.clicks(layAccurate.findViewById<LinearLayout>(R.id.layShare))
                        .bind(ShareButtonListener(this, result, isLogin, isMember))

                    AppUtils.clicks(layAccurate.findViewById<LinearLayout>(R.id.layBuy))
                        .bind(BuyButtonListener(this, result, isLogin, isMember))
                } else {
                    layAccurate.findViewById<Group>(R.id.groupNotLogin).visibility = View.VISIBLE
                    AppUtils.clicks(layAccurate.findViewById<View>(R.id.bgDiscountCard))
                        .bind(DiscountCardLoginListener(this, result, isLogin, isMember))

                    AppUtils.clicks(layAccurate.findViewById<TextView>(R.id.layLogin))
                        .bind(LoginButtonListener(this, result, isLogin, isMember))
                }
            }
        } else {
            val recommendResult = intent.getParcelableExtra<SearchResult.RecommendResult?>("recommend__")
            // Reaching this point with neither extra means the activity was started without a
            // result, and an exception is thrown from initViews.
            if (recommendResult == null) {
                // 两个都没有的话是出错了
                throw IllegalArgumentException("unknown result")
            } else {
                findViewById<View>(R.id.layRecommends).visibility = View.VISIBLE
                // The recommendation list is shown in a height-capped RecyclerView, and
                // RecommendClickListener receives this activity.
                findViewById<View>(R.id.layRecommends)
                    .findViewById<MaxHeightRecyclerView>(R.id.rv)
                    .adapter =
                    RecommendAdapter(recommendResult.goodsList, RecommendClickListener(this))
            }
        }
    }
}
