package app.chat.viewmodel

import androidx.fragment.app.Fragment

// Kinds 0 and 10 supply the fragment's arguments, every other kind the fragment itself
class ThreadInfoArgumentsLambda(
    private val kind: Int,
    private val fragment: Fragment,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // Null arguments throw at once instead of yielding null.
            0, 10 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            else -> fragment
        }
}
