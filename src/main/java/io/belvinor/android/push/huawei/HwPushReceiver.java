package io.belvinor.android.push.huawei;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;

import kotlin.jvm.internal.Intrinsics;

@kotlin.Metadata
public final class HwPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter("huawei push reg id: " + token, "msg");
        // Hand the new token over to the push manager
        d.a.a.e.a.e.a(d.a.a.e.a.e.g, 0L, new SaveTokenAction(token), 1);
    }
}
