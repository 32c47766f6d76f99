package app.ui.colors

import android.graphics.Color

/** Colours the server names as text. */
object ColorHelper {
    /** "#RRGGBB" (or a colour name) as a colour; grey when missing or unreadable. */
    fun parseColor(color: String?): Int = try {
        Color.parseColor(color ?: "")
    } catch (e: RuntimeException) {
        Color.GRAY
    }
}
