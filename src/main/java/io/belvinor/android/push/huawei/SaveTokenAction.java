package io.belvinor.android.push.huawei;

import d.a.a.e.a.e;

import p.l_2;
import p.t.b.a;
import p.t.c.k_2;

public final class SaveTokenAction extends k_2 implements a {
    public final String token;

    @Override
    public Object invoke() {
        e.g.b("reg_id_huawei", this.token);
        e.g.a("HMS", this.token);
        return l_2.a;
    }

    public SaveTokenAction(String str) {
        super(0);
        this.token = str;
    }
}
