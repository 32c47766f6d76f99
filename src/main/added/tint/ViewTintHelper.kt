package tint

import android.content.res.ColorStateList
import android.widget.TextView
import androidx.core.widget.TextViewCompat

/** Tints applied to views. */
object ViewTintHelper {
    /** Tints the text view's compound drawables (the icons beside its text). */
    fun tintCompoundDrawables(view: TextView, tint: ColorStateList?) =
        TextViewCompat.setCompoundDrawableTintList(view, tint)
}
