// Stand-in for LaunchDarkly's Android SDK (the client's internal context, minified f_2): the
// client context plus four slots the stand-in carries along unread.
package com.launchdarkly.sdk.android;

import subsystems.ClientContextData;

public final class f_2 extends ClientContextData {
    public final Object n;
    public final Object o;
    public final Object p;
    public final Object q;

    public f_2(ClientContextData base, Object n, Object o, Object p, Object q) {
        super(base.j, base.a, base.b, base.c, base.d, base.f, base.e, base.g, base.h, base.i, base.k, base.l, base.m);
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }
}
