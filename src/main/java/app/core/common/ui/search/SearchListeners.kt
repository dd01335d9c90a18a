package app.core.common.ui.search

import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.view.View
import app.core.common.data.search.GoodsInfo
import com.talbevik.zboard.R
import com.talbevik.zboard.ui.search.SearchResultActivity
import com.talbevik.zboard.util.AppUtils

/** The search result screen's click handlers. */
open class SearchClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) = action()
}

class BuyButtonListener(activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean) :
    SearchClickListener({ activity.openResult(goods) })

class DiscountCardClickListener(
    layAccurate: View, activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean
) : SearchClickListener({ activity.openResult(goods) })

class LoginButtonListener(activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean) :
    SearchClickListener({ activity.backToMain() })

class DiscountCardLoginListener(activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean) :
    SearchClickListener({ activity.backToMain() })

/** Shares the goods as text through the system's share sheet. */
class ShareButtonListener(activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean) :
    SearchClickListener({
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "${goods.name} ${goods.url}")
        activity.startActivity(Intent.createChooser(send, goods.name))
    })

class RecommendClickListener(private val activity: SearchResultActivity) : (GoodsInfo) -> Unit {
    override fun invoke(goods: GoodsInfo) = activity.openResult(goods)
}

/** Colours the share button's background. */
class ShareClickListener(
    private val activity: SearchResultActivity, goods: GoodsInfo, isLogin: Boolean, isMember: Boolean
) : (GradientDrawable) -> Unit {
    override fun invoke(drawable: GradientDrawable) = drawable.setColor(AppUtils.color(activity, R.color.share_button))
}
