package com.talbevik.zboard.floating

import android.content.ClipboardManager
import android.content.Context
import app.core.common.data.search.GoodsInfo
import app.core.common.data.search.Platform
import app.core.common.data.search.SearchResult
import com.talbevik.zboard.R
import com.talbevik.zboard.repository.remote.model.GoodsModel
import com.talbevik.zboard.repository.remote.model.GoodsSearchModel
import com.talbevik.zboard.repository.remote.model.GoodsSearchResponse
import com.talbevik.zboard.util.AppUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.net.URLEncoder
import netlib.android.http.client.factory.RequestFactory
import netlib.android.http.client.request.impl.ResponseOnSubscribe

/**
 * Shows the ball and searches what the user copies on the app's server; the answer becomes the
 * search item that a tap on the ball opens.
 */
class FloatingController(private val view: FloatingContract.View, private val context: Context) :
    FloatingContract.Controller, ClipboardManager.OnPrimaryClipChangedListener {

    override var searchItem: SearchResult? = null
        private set

    private val clipboard = context.getSystemService(ClipboardManager::class.java)
    private val disposables = CompositeDisposable()

    override fun start() {
        view.show()
        clipboard.addPrimaryClipChangedListener(this)
    }

    override fun stop() {
        clipboard.removePrimaryClipChangedListener(this)
        disposables.clear()
        view.dismiss()
    }

    override fun onPrimaryClipChanged() {
        val text = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.trim()
        if (text.isNullOrEmpty()) return
        val url = context.getString(R.string.search_server_url) +
            "/goods/search?keyword=" + URLEncoder.encode(text.toString(), "UTF-8")
        view.setRunning(true)
        disposables += Observable.create(ResponseOnSubscribe(RequestFactory.get(url, GoodsSearchResponse::class)))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { view.setRunning(false) }
            .subscribeBy(
                onError = {
                    AppUtils.log(this, "search failed", it)
                    show(null)
                },
                onNext = { show(it.data?.data) }
            )
    }

    private fun show(model: GoodsSearchModel?) {
        searchItem = when {
            model == null || model.goods.isEmpty() -> null
            model.hasAccurateResult -> SearchResult.AccurateResult(model.goods.first().toGoodsInfo())
            else -> SearchResult.RecommendResult(model.goods.map { it.toGoodsInfo() })
        }
        when (val item = searchItem) {
            is SearchResult.AccurateResult -> view.setLabel("找到：${item.goods.name}")
            is SearchResult.RecommendResult -> view.setLabel("${item.goodsList.size}件相似商品")
            null -> view.clearLabel()
        }
    }

    private fun GoodsModel.toGoodsInfo() = GoodsInfo(
        name = itemName,
        platform = Platform.values().firstOrNull { it.name.equals(source, ignoreCase = true) } ?: Platform.Unknown,
        originalPrice = reservePrice,
        finalPrice = afterDiscountPrice,
        imageUrl = itemImages.firstOrNull().orEmpty(),
        hasCard = isAvailableCoupon,
        cardAmount = couponDiscount,
        memberReturn = maxPromotionCount,
        defaultReturn = promotionCount,
        promotionHint = promotionRuleExplain,
        url = promotionUrl
    )
}
