package common

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentManager
import app.media.CompositeHelper

/** Shows the permission dialog (com.branelor.core.ui.PermissionDialog) once per screen. */
object PermissionDialog {
    fun showPermissionDialog(
        fragmentManager: FragmentManager,
        title: String,
        subTitle: String,
        drawable: Drawable?,
        buttonLeft: String?,
        buttonRight: String?,
        callback: () -> Unit,
    ) = CompositeHelper.showPermissionDialog(fragmentManager, title, subTitle, drawable, buttonLeft, buttonRight, callback)
}
