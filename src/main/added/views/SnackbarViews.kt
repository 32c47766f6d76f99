package views

import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.Snackbar

/** Takes the snackbars shown over this view's window off the screen. */
fun View.hideSnackbar() {
    fun remove(group: ViewGroup) {
        for (i in group.childCount - 1 downTo 0) {
            val child = group.getChildAt(i)
            if (child is Snackbar.SnackbarLayout) group.removeView(child) else if (child is ViewGroup) remove(child)
        }
    }
    (rootView as? ViewGroup)?.let(::remove)
}
