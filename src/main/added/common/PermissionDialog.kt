package common

import android.graphics.drawable.Drawable
import androidx.fragment.app.FragmentManager
import app.media.CompositeHelper

/** Shows the permission dialog (com.branelor.core.ui.PermissionDialog) once per screen: the right button accepts, the left one denies. */
object PermissionDialog {
    fun showPermissionDialog(
        fragmentManager: FragmentManager,
        title: String,
        subTitle: String,
        drawable: Drawable?,
        buttonLeft: String?,
        buttonRight: String?,
        callback: () -> Unit,
    ) = CompositeHelper.showPermissionDialog(fragmentManager, title, subTitle, drawable, buttonRight, buttonLeft, callback)
}
