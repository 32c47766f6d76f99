package handlers

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import events.Event

/**
 * One-time events a screen's view model hands to its fragment: a text is shown as a toast, a
 * destination id is navigated to. An event already handled does nothing.
 */
object FragmentEvents {
    @JvmStatic
    fun handle(fragment: Fragment, event: Event<*>) {
        when (val content = event.getContentIfNotHandled()) {
            is CharSequence -> Toast.makeText(fragment.requireContext(), content, Toast.LENGTH_LONG).show()
            is Int -> fragment.findNavController().navigate(content)
            else -> Unit
        }
    }
}
