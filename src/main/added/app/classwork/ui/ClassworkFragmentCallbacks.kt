package app.classwork.ui

import app.media.showSnackbar
import com.branelor.chat.ui.MessagesThreadFragment

/**
 * Stands in for the first-commit kind-merged callback of this name
 * (src/main/java/app/classwork/ui/ClassworkFragmentCallbacks.kt), whose other kinds reach the
 * classwork list, the forms screens, the messages list and the gallery. Only kind 4 is here: a
 * message about the files of the message being written, shown on the thread screen. It goes when
 * that class comes in.
 */
class ClassworkFragmentCallbacks(
    val kind: Int,
    val fragment: Any,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            4 -> {
                val threadFragment = fragment as MessagesThreadFragment
                val message = p1 as String
                val res = p2 as Boolean
                // Binding is null once the view is gone, and then no snackbar is shown.
                threadFragment.binding?.root?.let { showSnackbar(it, message, res, 12) }
            }
        }
    }
}
