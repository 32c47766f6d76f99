// Stand-in for LaunchDarkly's Android SDK (the identify callback that counts clients down,
// minified E_2): when every client has reported, the future completes.
package com.launchdarkly.sdk.android;

import java.util.concurrent.atomic.AtomicInteger;

public final class E_2 {
    public final AtomicInteger counter;
    public final u_2 future;

    public E_2(AtomicInteger counter, u_2 future) {
        this.counter = counter;
        this.future = future;
    }

    /** onSuccess(result). */
    public void b(Object result) {
        if (counter.decrementAndGet() <= 0) {
            future.complete(null);
        }
    }
}
