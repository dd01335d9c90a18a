/*
 * Receives push tokens from the Huawei push service and queues storing them on the push manager,
 * with no delay requested.
 */
package io.belvinor.android.push.huawei;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;

import io.belvinor.android.push.PushManager;

import kotlin.jvm.internal.Intrinsics;

public final class HwPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        // A null context or token fails here, before anything is queued.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(token, "token");
        // Hand the new token over to the push manager
        PushManager.INSTANCE.runDelayed(0L, new SaveTokenAction(token));
    }
}
