package bh

import java.util.concurrent.atomic.AtomicReference

/** Stands in for firebase-crashlytics' CrashlyticsNativeComponentDeferredProxy (R8-merged name): b the native component once available. */
class a_2 {
    @JvmField val b = AtomicReference<a_2?>()
}
