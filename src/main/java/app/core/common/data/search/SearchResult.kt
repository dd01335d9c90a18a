package app.core.common.data.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SearchResult : Parcelable {
    @Parcelize
    data class AccurateResult(val goods: GoodsInfo) : SearchResult()

    @Parcelize
    data class RecommendResult(val goodsList: List<GoodsInfo>) : SearchResult()
}
