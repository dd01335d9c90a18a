/*
 * Deferred action that stores one Huawei push token twice: under its own key, and as a
 * registration tagged HMS.
 */
package io.belvinor.android.push.huawei;

import io.belvinor.android.push.PushManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveTokenAction extends Lambda<Object> implements Function0<Object> {
    public final String token;

    @Override
    public Object invoke() {
        PushManager.INSTANCE.saveString("reg_id_huawei", this.token);
        PushManager.INSTANCE.saveRegistration("HMS", this.token);
        return Unit.INSTANCE;
    }

    public SaveTokenAction(String str) {
        // Arity zero matches the no-argument invoke.
        super(0);
        this.token = str;
    }
}
