package bindings

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * The behaviour notes tab (layout/student_notes.xml): [first] the root, [second] the translation
 * attribution, [third] the notes list, [fourth] the empty text, [fifth] the progress; [kind] tells
 * which layout the views came from.
 */
class StudentNotesBinding(
    @JvmField val first: View,
    @JvmField val second: View,
    @JvmField val third: View,
    @JvmField val fourth: View,
    @JvmField val fifth: View,
    @JvmField val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = first
}
