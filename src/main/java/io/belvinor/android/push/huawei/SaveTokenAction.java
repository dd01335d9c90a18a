package io.belvinor.android.push.huawei;

import d.a.a.e.a.e;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SaveTokenAction extends Lambda<Object> implements Function0<Object> {
    public final String token;

    @Override
    public Object invoke() {
        e.g.b("reg_id_huawei", this.token);
        e.g.a("HMS", this.token);
        return Unit.INSTANCE;
    }

    public SaveTokenAction(String str) {
        super(0);
        this.token = str;
    }
}
