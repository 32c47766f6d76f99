package app.events.ui

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import java.lang.ref.WeakReference

/**
 * Stands in for Material's private members of SideSheetBehavior that its posted settle task reads:
 * W, the sheet's view (private to the library: none is handed out, so the task settles nothing),
 * and z, settling the sheet to a state (the public setState).
 */
val <V : View> SideSheetBehavior<V>.W: WeakReference<V?> get() = WeakReference(null)

fun <V : View> SideSheetBehavior<V>.z(view: View, state: Int, releasing: Boolean) {
    setState(state)
}
