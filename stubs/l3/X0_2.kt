package l3

import androidx.paging.LoadType
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/*
 * Stand-ins for paging internals (R8-merged names) that have no public counterpart: PagingData's parts, PageEvent,
 * the separators' state, the differ's hint and event handling.
 */

/** PagingData as built from its parts: [a] the page events, [b] the UI receiver, [c] the hint receiver, [d] the cached event. */
class X0_2<T>(@JvmField val a: Flow<Any?>, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val d: Any?)

/** A page event: the items it carries. */
class g0_2<T>(@JvmField val items: List<T>)

/** PagingDataTransforms: h maps every item of each page event. */
object M_2 {
    fun h(data: X0_2<Any?>, transform: suspend (Any?) -> Any?): X0_2<Any?> =
        X0_2(data.a.map { event -> g0_2((event as g0_2<*>).items.map { transform(it) }) }, data.b, data.c, data.d)
}

/** The no-op receiver: [J] its one instance. */
class e_2 private constructor() {
    companion object {
        @JvmField val J = e_2()
    }
}

/** The separators' state: a(event) puts the generator's separator (when it gives one) between neighbouring items. */
class O1_2<T, R>(@JvmField val type: Any?, private val generator: suspend (T?, T?) -> R?) {
    suspend fun a(event: g0_2<T>): g0_2<Any?> {
        val out = ArrayList<Any?>()
        event.items.forEachIndexed { i, item ->
            if (i > 0) generator(event.items[i - 1], item)?.let { out.add(it) }
            out.add(item)
        }
        return g0_2(out)
    }
}

/** A viewport hint. */
class N_2

/** The hints' holder: b records the latest hint of a load type. */
class O0_2 {
    @JvmField val hints = HashMap<LoadType, N_2>()

    companion object {
        fun b(holder: O0_2, type: LoadType, hint: N_2) {
            holder.hints[type] = hint
        }
    }
}

/** The differ: page events are handled in [a]; [b] holds those handled, oldest first. */
class i_2(@JvmField val a: CoroutineContext) {
    @JvmField val b = ArrayList<Any?>()
}

/** Handles one page event of [data] in the differ's context. */
class f1_2(private val event: Any?, private val holder: i_2, private val data: X0_2<*>, completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        holder.b.add(event)
    }
}
