package io.belvinor.android.push.huawei;

import android.content.Context;

import com.huawei.hms.support.api.push.PushReceiver;

import p.t.c.j_2;

@p.d_2
public final class HwPushReceiver extends PushReceiver {

    @Override
    public void onToken(Context context, String token) {
        j_2.d(context, "context");
        j_2.d(token, "token");
        j_2.d("huawei push reg id: " + token, "msg");
        // Hand the new token over to the push manager
        d.a.a.e.a.e.a(d.a.a.e.a.e.g, 0L, new SaveTokenAction(token), 1);
    }
}
