package animated

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

/** Inflates animated-vector drawables; null when the resource can't be read as one. */
object AnimatedDrawableLoader {
    fun load(context: Context, @DrawableRes id: Int): AnimatedDrawable? =
        AnimatedVectorDrawableCompat.create(context, id)
}
