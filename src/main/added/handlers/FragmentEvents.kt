package handlers

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import app.media.NavigationCommand
import events.Event

/** What a screen does with a one-time event from its view model. */
object FragmentEvents {
    /**
     * Acts on [event] once: a navigation is followed (back: the screen is left), a text or string
     * resource is shown as a toast, a failed message's options open; an event already handled, or of another kind, is ignored.
     */
    @JvmStatic
    fun handle(fragment: Fragment, event: Event<*>) {
        when (val content = event.getContentIfNotHandled()) {
            is NavDirections -> fragment.findNavController().navigate(content)
            NavigationCommand.Back -> fragment.findNavController().navigateUp()
            is CharSequence -> Toast.makeText(fragment.requireContext(), content, Toast.LENGTH_LONG).show()
            is Int -> Toast.makeText(fragment.requireContext(), content, Toast.LENGTH_LONG).show()
            // A tapped failed message (MessageExpandClickListener): the message's click (kind 0) offers its options.
            is app.chat.messages.OpenFailedMessageOptions -> app.ui.adapters.MessageActionClickListener(
                (fragment as com.branelor.chat.ui.MessagesThreadFragment).messagesThreadAdapter, content.message, 0).onClick(null)
            else -> Unit
        }
    }
}
