/*
 * Draws a circle in the given color, with the default center and radius of the draw area.
 */
package settings.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

class CanvasColorDrawer(val color: Long) : (DrawScope) -> Unit {

    override fun invoke(drawScope: DrawScope) {
        return drawScope.drawCircle(Color(color.toULong()))
    }

}
