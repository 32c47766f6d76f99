package cropper

import android.content.Context
import android.graphics.RectF
import android.view.View

/**
 * Stands in for the image cropper's crop overlay (internal to the library, whose own class this
 * name would hide): the crop window and the image bounds it is kept in.
 */
class CropOverlayView(context: Context) : View(context) {
    val cropWindowRect = RectF()
    var boundsPoints = FloatArray(8)
        private set

    fun setCropWindowRect(rect: RectF) {
        cropWindowRect.set(rect)
    }

    fun setBounds(points: FloatArray, viewWidth: Int, viewHeight: Int) {
        boundsPoints = points.copyOf()
    }
}
