package colors

import android.graphics.Color

/** True when [Color.parseColor] accepts the text, e.g. "#1A73E8" or "red". */
fun String?.isValidColor(): Boolean {
    if (isNullOrBlank()) return false
    return try {
        Color.parseColor(this)
        true
    } catch (e: IllegalArgumentException) {
        false
    }
}
