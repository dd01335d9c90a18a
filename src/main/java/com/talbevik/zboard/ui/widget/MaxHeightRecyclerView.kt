/*
 * Caps a RecyclerView's measured height: the init block reads maxHeight from XML attributes, and
 * onMeasure swaps in an AT_MOST spec of that size for the parent's height spec.
 */
package com.talbevik.zboard.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.talbevik.zboard.R

/** 支持最大高度配置的 [RecyclerView]
 */
class MaxHeightRecyclerView @JvmOverloads constructor(
  context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0)
  : RecyclerView(context, set, defStyleAttr) {

  /**
   * RecyclerView的最大高度
   */
  var maxHeight: Int = -1

  init {
    if (set != null) {
      val typedArray = context.obtainStyledAttributes(set, R.styleable.MaxHeightRecyclerView)
      maxHeight = typedArray.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, -1)
      typedArray.recycle()
    }
  }

  override fun onMeasure(widthSpec: Int, heightSpec: Int) {
    // Zero, or the default of -1 when the attribute is absent, keeps the parent's spec; with
    // maxHeight 300 the list can be at most 300px tall.
    val hs = if (maxHeight > 0) {
      MeasureSpec.makeMeasureSpec(
        maxHeight,
        MeasureSpec.AT_MOST
      )
    } else heightSpec
    super.onMeasure(widthSpec, hs)
  }
}
