package io.belvinor.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

/** The push manager: runs push work on its worker and keeps the push registration in preferences. */
public final class PushManager {
    public static final PushManager INSTANCE = new PushManager();

    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
    private SharedPreferences prefs;

    public void init(Context context) {
        prefs = context.getSharedPreferences("push", Context.MODE_PRIVATE);
    }

    /** Runs the action on the manager's worker after the delay. */
    public void runDelayed(long delayMs, Function0<?> action) {
        worker.schedule(action::invoke, delayMs, TimeUnit.MILLISECONDS);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Records the channel's token as the current push registration. */
    public void saveRegistration(String channel, String token) {
        prefs.edit().putString("channel", channel).putString("token", token).apply();
    }
}
