package app.chat.state

import android.view.View
import androidx.viewbinding.ViewBinding

/** A row of a message list that stands for its state (loading, or nothing to show). */
class StateBinding(private val rootView: View) : ViewBinding {
    override fun getRoot(): View = rootView
}
