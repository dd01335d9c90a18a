package app.core.common.ui.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.data.search.GoodsInfo
import com.talbevik.zboard.util.AppUtils

/** Lists recommended goods, name and price; a tap hands the goods to the listener. */
class RecommendAdapter(private val goodsList: List<GoodsInfo>, private val listener: (GoodsInfo) -> Unit) :
    RecyclerView.Adapter<RecommendAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount() = goodsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val goods = goodsList[position]
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = goods.name
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = "¥${AppUtils.formatYuan(goods.finalPrice, 2)}"
        holder.itemView.setOnClickListener { listener(goods) }
    }
}
