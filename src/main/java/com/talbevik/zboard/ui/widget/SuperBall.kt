/*
 * Builds a rounded, labelled ball view from an inflated layout. init gives the container a
 * two-layer background: a gradient rounded shape, and above it a rounded shape coloured
 * black_15alpha and inset by about 2dp, so the outer layer shows as a border. Setting isRunning
 * starts or stops an endless spin on the ivSystem view. setLabel fills the label and hides the
 * container when the label is empty.
 */
package com.talbevik.zboard.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.TextView
import com.talbevik.zboard.R
import com.talbevik.zboard.util.AppUtils
import kotlin.math.roundToInt
import kotlin.properties.Delegates

class SuperBall @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

  /**
   * The observer looks up ivSystem on every assignment, which can only happen after init has
   * inflated the layout; assigning true again restarts the spin from 0 degrees.
   */
  var isRunning by Delegates.observable(false) { _, _, n ->
    val target: View = findViewById(R.id.ivSystem)
    if (n) target.startAnimation(spinAnimation)
    else target.clearAnimation()
  }

  private val spinAnimation = RotateAnimation(
    0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
    RotateAnimation.RELATIVE_TO_SELF, 0.5f
  ).apply {
    // One full turn every 666 ms, repeated forever at constant speed and pivoting on the view's
    // centre.
    duration = 666
    repeatCount = Animation.INFINITE
    interpolator = LinearInterpolator()
  }

  init {
    inflate(context, R.layout.layout_deskpaint_super_ball, this)
    val container: FrameLayout = findViewById(R.id.layContainer)
    // Two density-independent pixels converted to px, for example 4px at density 2; the inner
    // layer is inset by this on every side, rounded to whole pixels.
    val strokeWidth = resources.displayMetrics.density * 2

    val layDrawable = LayerDrawable(
      arrayOf(
        AppUtils.roundedDrawable(context, 13.5f) { setOrientation(GradientDrawable.Orientation.TL_BR) },
        InsetDrawable(
          AppUtils.roundedDrawable(context, 13.5f, R.color.black_15alpha),
          strokeWidth.roundToInt()
        )
      )
    )
    container.background = layDrawable

    // Sample text appears only in the layout editor preview.
    if (this.isInEditMode) setLabel("这是标题这是标题")
  }

  fun setLabel(label: String) {
    val tvLabel: TextView = findViewById(R.id.tvLabel)
    tvLabel.text = label
    val layContainer: FrameLayout = findViewById(R.id.layContainer)
    // An empty label hides the whole container, background included.
    layContainer.visibility = if (!label.isNullOrEmpty()) VISIBLE else GONE
  }
}
