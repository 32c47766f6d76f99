// Stand-in for LaunchDarkly's Android SDK (com.launchdarkly.sdk.android.subsystems.ClientContext,
// here named subsystems.ClientContextData): what a client is set up with. Only two slots mean
// something in the stand-in: j is the environment key, a the flags service's base URL; g is the
// evaluation context. The others are carried along unread.
package subsystems;

import com.launchdarkly.sdk.LDContext;

public class ClientContextData {
    public final Object j;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object f;
    public final Object e;
    public final LDContext g;
    public final Object h;
    public final Object i;
    public final Object k;
    public final Object l;
    public final Object m;

    public ClientContextData(Object j, Object a, Object b, Object c, Object d, Object f, Object e, LDContext g,
            Object h, Object i, Object k, Object l, Object m) {
        this.j = j;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.f = f;
        this.e = e;
        this.g = g;
        this.h = h;
        this.i = i;
        this.k = k;
        this.l = l;
        this.m = m;
    }
}
