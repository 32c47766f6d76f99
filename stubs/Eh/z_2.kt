package Eh

import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics

/** Stands in for transport-runtime's client metrics builder as SQLiteEventStore's loadClientMetrics holds it (R8-merged name). */
class z_2(kind: Int) {
    @JvmField val a: ClientMetrics.Builder = ClientMetrics.newBuilder()
}
