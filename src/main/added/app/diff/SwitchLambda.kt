package app.diff

import android.widget.ToggleButton
import app.chat.databinding.ChatItemBinding

/**
 * Stands in for the first-commit kind-merged lambda of this name
 * (src/main/java/app/diff/SwitchLambda.kt), whose 29 other kinds reach the forms, events, news,
 * notification center, documents, streams, schools, feed and athletics screens and their view
 * models. Only its last branch is here: an audio attachment row's play toggle is turned off when
 * its file ends. It goes when that class comes in.
 */
class SwitchLambda(val kind: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            else -> { // ChatItemBinding
                val binding = target as ChatItemBinding

                val checkbox =
                    binding.first as ToggleButton
                // The toggle is cleared without any other state being touched.
                checkbox.isChecked = false
                Unit
            }

        }
    }
}
