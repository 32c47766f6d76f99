// Stand-in for Compose foundation's ScrollableKt (minified): d is the modifier local that says a scrollable container is above.
@file:Suppress("ClassName")

package androidx.compose.foundation.gestures

object a_2 {
    @JvmField val d: Any = Any()
}
