/*
 * Stand-in for Compose animation-core's converter fields (VectorConvertersKt): each pair of fields
 * is the to-vector and from-vector function of the library's converter for one type.
 */
@file:Suppress("ClassName")

package A

import androidx.compose.animation.core.VectorConverter
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

object T_2 {
    @JvmField val N: Function1<*, *> = Int.VectorConverter.convertToVector
    @JvmField val O: Function1<*, *> = Int.VectorConverter.convertFromVector
    @JvmField val T: Function1<*, *> = Float.VectorConverter.convertToVector
    @JvmField val U: Function1<*, *> = Float.VectorConverter.convertFromVector
    @JvmField val L: Function1<*, *> = Offset.VectorConverter.convertToVector
    @JvmField val M: Function1<*, *> = Offset.VectorConverter.convertFromVector
    @JvmField val J: Function1<*, *> = Size.VectorConverter.convertToVector
    @JvmField val K: Function1<*, *> = Size.VectorConverter.convertFromVector
    @JvmField val Z: Function1<*, *> = DpOffset.VectorConverter.convertToVector
    @JvmField val a0: Function1<*, *> = DpOffset.VectorConverter.convertFromVector
    @JvmField val V: Function1<*, *> = Rect.VectorConverter.convertToVector
    @JvmField val W: Function1<*, *> = Rect.VectorConverter.convertFromVector
    @JvmField val P: Function1<*, *> = Dp.VectorConverter.convertToVector
    @JvmField val Q: Function1<*, *> = Dp.VectorConverter.convertFromVector
    @JvmField val R: Function1<*, *> = IntOffset.VectorConverter.convertToVector
    @JvmField val S: Function1<*, *> = IntOffset.VectorConverter.convertFromVector
    @JvmField val X: Function1<*, *> = IntSize.VectorConverter.convertToVector
    @JvmField val Y: Function1<*, *> = IntSize.VectorConverter.convertFromVector
}
