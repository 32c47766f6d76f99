package app.databinding

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row of the notifications list (NotificationViewHolder); the list's adapter fills its views. */
class NotificationItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
