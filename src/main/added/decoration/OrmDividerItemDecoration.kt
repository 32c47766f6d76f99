package decoration

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/** A divider between the rows of a vertical list; [drawable] is the line drawn (the theme's until set). */
class OrmDividerItemDecoration(context: Context) : DividerItemDecoration(context, VERTICAL) {
    @get:JvmName("dividerDrawable")
    @set:JvmName("updateDivider")
    var drawable: Drawable? = null
        set(value) {
            field = value
            if (value != null) setDrawable(value)
        }
}
