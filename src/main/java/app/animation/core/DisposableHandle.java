/*
 * Undoes one registration chosen by kind when Compose disposes the effect. The target and payload
 * are cast to the types that kind expects.
 */
package app.animation.core;

import A.Y_2;
import A.d0_2;
import android.content.Context;

/** Dispose action selected by {@code kind}. */
public final class DisposableHandle implements androidx.compose.runtime.DisposableEffectResult {
    public final int kind;
    public final Object target;
    public final Object payload;

    public DisposableHandle(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                // Kind 0 removes the payload from the target's g collection.
                d0_2 holder = (d0_2) this.target;
                Y_2 ls = (Y_2) this.payload;
                holder.g.remove(ls);
                return;
            case 1:
                // Kind 1 unregisters the callbacks from the application context, so the target
                // must be the context they were registered on.
                Context context = (android.content.Context) this.target;
                A0.a0_2 cb = (A0.a0_2) this.payload;
                context.getApplicationContext().unregisterComponentCallbacks(cb);
                return;
            default:
                // Any other kind adds the payload key to the target's c collection rather than
                // removing something.
                G.K_2 state = (G.K_2) this.target;
                Object key = this.payload;
                state.c.add(key);
                return;
        }
    }
}
