/*
 * Turns a drawable resource id into a Drawable through AppCompatResources; the result is nullable.
 */
package drawables

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/** Loads drawables by resource id, vectors included. */
object ResourceDrawables {
    fun loadDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        AppCompatResources.getDrawable(context, id)
}
