package Eh

import android.content.Intent

/** Stands in for firebase-messaging's request deduplicator (R8-merged name): [b] its pending requests by key. */
class k_2 {
    @JvmField val b = androidx.collection.ArrayMap<String, Any?>()
}

/** Stands in for firebase-messaging's service connection callback (R8-merged name): a(intent) finishes the intent's work. */
fun interface h_2 {
    fun a(intent: Intent)
}
