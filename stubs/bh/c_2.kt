package bh

import android.util.Log

/** Stands in for firebase-crashlytics' internal Logger (R8-merged name): a the logger, c(msg) debug, f(msg, error) warning. */
class c_2 {
    fun c(message: String) { Log.d("FirebaseCrashlytics", message) }

    fun f(message: String, error: Throwable?) { Log.w("FirebaseCrashlytics", message, error) }

    companion object {
        @JvmField val a = c_2()
    }
}
