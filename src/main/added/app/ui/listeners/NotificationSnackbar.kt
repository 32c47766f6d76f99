package app.ui.listeners

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.snackbar.BaseTransientBottomBar

/** A bar in [parent] that shows [content]; [callback] animates the content in and out. */
class NotificationSnackbar(
    context: Context,
    parent: ViewGroup,
    content: View,
    callback: com.google.android.material.snackbar.ContentViewCallback,
) : BaseTransientBottomBar<NotificationSnackbar>(context, parent, content, callback) {

    /** The bar's own layout, which holds the content. */
    val snackbarLayout: View
        get() = view

    /** The bar's in and out animation (fade or slide), set through its layout. */
    var View.animationMode: Int
        get() = this@NotificationSnackbar.animationMode
        set(value) {
            this@NotificationSnackbar.animationMode = value
        }
}
