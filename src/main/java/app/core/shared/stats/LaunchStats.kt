package app.core.shared.stats

import android.content.Context
import android.content.SharedPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Cold launch counts and when the autostart request was last shown, kept in preferences. */
object LaunchStats {

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("launch_stats", Context.MODE_PRIVATE)
    }

    private val today: String get() = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())

    /** Counted per day: it reads 0 on a day with no launch yet. */
    var coldLaunchToday: Int
        get() = if (prefs.getString("day", null) == today) prefs.getInt("today", 0) else 0
        set(value) = prefs.edit().putString("day", today).putInt("today", value).apply()

    var coldLaunchTotal: Int
        get() = prefs.getInt("total", 0)
        set(value) = prefs.edit().putInt("total", value).apply()

    var autoStartRequestShownAt: Long
        get() = prefs.getLong("auto_start_shown_at", 0)
        set(value) = prefs.edit().putLong("auto_start_shown_at", value).apply()
}
