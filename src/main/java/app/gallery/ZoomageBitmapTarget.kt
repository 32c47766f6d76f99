/*
 * Glide target that shows a decoded bitmap in the holder's photo view, with the layout chosen by
 * the bitmap's orientation. A portrait bitmap gets the larger Margin6x padding and is wrapped in a
 * RoundedBitmapDrawable with the Radius4x corner radius. Any other bitmap gets the smaller
 * spaceOf3x padding and is set as a plain bitmap. Dimensions are read from the measure view's
 * resources, and the padding is applied before the image is set.
 */
package app.gallery

import android.graphics.Bitmap
import com.jsibbold.zoomage.ZoomageView
import android.graphics.BitmapShader
import android.graphics.Shader
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bumptech.glide.request.target.BitmapImageViewTarget

class ZoomageBitmapTarget(
    private val parent: GalleryPageHolder,
    imageView: ZoomageView
) : BitmapImageViewTarget(imageView) {
    /**
     * A null resource changes nothing, so the view keeps whatever it showed before.
     */
    override fun setResource(resource: Bitmap?) {
        if (resource != null) {
            // Only a strictly taller bitmap counts as portrait; a square 800x800 bitmap fails this
            // test and takes the landscape branch.
            if (resource.height > resource.width) {
                val paddingPortrait = parent.binding
                    .measureView.resources
                    .getDimensionPixelSize(R.dimen.Margin6x)

                val roundedCorner = parent.binding.measureView.resources.getDimension(R.dimen.Radius4x)
                parent.binding.photoView.setPadding(
                    paddingPortrait,
                    paddingPortrait,
                    paddingPortrait,
                    paddingPortrait
                )

                val roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                    parent.binding.measureView.resources,
                    resource
                )

                // Applies the corner radius; the bitmap shader is only used when the radius is noticeable
                if (roundedBitmapDrawable.cornerRadius != roundedCorner) {
                    if (roundedCorner > 0.05f) {
                        roundedBitmapDrawable.paint.setShader(BitmapShader(resource, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP))
                    } else {
                        roundedBitmapDrawable.paint.setShader(null)
                    }
                    roundedBitmapDrawable.cornerRadius = roundedCorner
                    roundedBitmapDrawable.invalidateSelf()
                }

                parent.binding.photoView.setImageDrawable(roundedBitmapDrawable)
            } else {
                val paddingLandscape = parent.binding
                    .measureView.resources
                    .getDimensionPixelSize(R.dimen.spaceOf3x)
                parent.binding.photoView.setPadding(
                    paddingLandscape,
                    paddingLandscape,
                    paddingLandscape,
                    paddingLandscape
                )
                parent.binding.photoView.setImageBitmap(resource)
            }
        }
    }

    /**
     * Casts the argument to a nullable Bitmap and forwards it, so a null clears nothing and a
     * non-Bitmap value throws ClassCastException.
     */
    fun m(o: Any?) {
        setResource(o as Bitmap?)
    }
}
