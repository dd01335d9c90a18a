package com.talbevik.zboard.util

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.talbevik.zboard.R
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import lib.social.share.wechat.send.message.WxScene
import okhttp3.OkHttpClient
import okhttp3.Request

/** The app's own helpers: log lines, clicks, drawables, amounts, images, intents and bridge maps. */
object AppUtils {

    private val http by lazy { OkHttpClient() }

    class ClickBinder(private val view: View) {
        fun bind(handler: View.OnClickListener) = view.setOnClickListener(handler)
    }

    fun log(logger: TaggedLogger, msg: String, thr: Throwable? = null) {
        Log.d(logger.tag(), msg, thr)
    }

    fun log(caller: Any, msg: String, thr: Throwable? = null) {
        Log.d(caller.javaClass.simpleName, msg, thr)
    }

    fun clicks(view: View) = ClickBinder(view)

    /** A rounded drawable in the app's gradient, then configured by [block]. */
    fun roundedDrawable(context: Context, radiusDp: Float, block: GradientDrawable.() -> Unit) =
        GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(color(context, R.color.gradient_start), color(context, R.color.gradient_end))
        ).apply {
            cornerRadius = radiusDp * context.resources.displayMetrics.density
            block()
        }

    /** A rounded drawable, solid in that colour, or in the app's gradient when it is null. */
    fun roundedDrawable(context: Context, radiusDp: Float, colorRes: Int? = null) = roundedDrawable(context, radiusDp) {
        if (colorRes != null) setColor(color(context, colorRes))
    }

    fun color(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** An amount in fen as yuan, for example 1990 as "19.90". */
    fun formatYuan(amountInFen: Int, decimals: Int): String =
        BigDecimal(amountInFen).movePointLeft(2).setScale(decimals, RoundingMode.HALF_UP).toPlainString()

    fun loadImage(view: ImageView, url: String, placeholder: Drawable? = null): Disposable {
        placeholder?.let(view::setImageDrawable)
        return Single.fromCallable {
            http.newCall(Request.Builder().url(url).build()).execute()
                .use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view.setImageBitmap(it) }, { Log.w("AppUtils", "no image at $url", it) })
    }

    /** Starts the intent when something can take it; true when it did. */
    fun tryStartActivity(context: Context, intent: Intent): Boolean =
        (context.packageManager.resolveActivity(intent, 0) != null).also { if (it) context.startActivity(intent) }

    fun shareError(scene: WxScene, message: String): Throwable = IllegalStateException("WeChat scene ${scene.scene}: $message")

    fun toStringMap(map: ReadableMap): Map<String, String> = map.toHashMap().mapValues { it.value.toString() }

    fun buildWritableMap(block: MutableMap<String, Boolean>.() -> Unit): WritableMap = Arguments.createMap().apply {
        mutableMapOf<String, Boolean>().apply(block).forEach { (key, value) -> putBoolean(key, value) }
    }

    fun openAppDetailsSettings(context: Context) = context.startActivity(
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
