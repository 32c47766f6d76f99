package themes

import android.content.Context
import android.util.TypedValue

object ThemeColors {
    /**
     * The colour that the context's theme gives the attribute [attr]. Attributes that the code
     * names by number cannot be pinned in this build (see the README), so one the theme does not
     * hold gives the theme's primary colour.
     */
    fun resolveColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            context.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
        }
        return value.data
    }
}
