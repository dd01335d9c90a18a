package app.core.common.data

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.talbevik.zboard.repository.remote.model.UserProfileModel

/** The signed-in user, kept in preferences. */
class AccountManager private constructor() {

    companion object {
        val instance = AccountManager()
    }

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.getSharedPreferences("account", Context.MODE_PRIVATE)
    }

    var user: UserProfileModel?
        get() = prefs.getString("user", null)?.let { Gson().fromJson(it, UserProfileModel::class.java) }
        set(value) = prefs.edit().putString("user", value?.let { Gson().toJson(it) }).apply()

    val hasLogin: Boolean get() = user != null

    val isVip: Boolean get() = user?.level.equals("vip", ignoreCase = true)
}
