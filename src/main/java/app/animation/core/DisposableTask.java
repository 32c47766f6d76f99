/*
 * Runs one cleanup action chosen by kind when Compose disposes the effect. The single target is
 * cast to the type that kind expects, and each case performs one teardown step on it.
 */
package app.animation.core;

import A.d0_2;
import A0.s0_2;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/** Dispose action selected by {@code kind}. */
public final class DisposableTask implements androidx.compose.runtime.DisposableEffectResult {
    public final int kind;
    public final Object target;

    public DisposableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                ((d0_2) this.target).e();
                return;
            case 1:
                ((s0_2) this.target).a.invoke();
                return;
            case 2:
                ((G.o_2) this.target).d = null;
                return;
            case 3: {
                G.w_2 holder = (G.w_2) this.target;
                // holder.a() is read once, so c() runs that many times even if the count changes
                // during the loop.
                int arity = holder.a();
                for (int i = 0; i < arity; i++) {
                    holder.c();
                }
                return;
            }
            case 4: {
                X0.m_2 dialog = (X0.m_2) this.target;
                // The dialog is dismissed before its N.c() cleanup runs.
                dialog.dismiss();
                dialog.N.c();
                return;
            }
            case 5: {
                f.a_2 launcherHolder = (f.a_2) this.target;
                androidx.activity.result.ActivityResultLauncher contract = launcherHolder.a;
                // An unset launcher throws IllegalStateException instead of being skipped.
                if (contract != null) {
                    contract.unregister();
                } else {
                    throw new IllegalStateException("Launcher has not been initialized");
                }
                return;
            }
            default: {
                f.e_2 controller = (f.e_2) this.target;
                CopyOnWriteArrayList<e.c_2> pendingAnimations = (CopyOnWriteArrayList<e.c_2>) controller.b;
                // Iterating a CopyOnWriteArrayList walks a snapshot, so a cancel that changes the
                // list does not throw ConcurrentModificationException.
                Iterator<e.c_2> it = pendingAnimations.iterator();
                while (it.hasNext()) {
                    e.c_2 animExtra = it.next();
                    animExtra.cancel();
                }
                return;
            }
        }
    }
}
