/*
 * Supplier for a StudentNotesFragment: kind 0 returns its parent fragment and throws if there is
 * none, while any other kind builds a new NoteAdapter on each call.
 */
package app.behavior.notes

import com.branelor.pbis.behavior.StudentNotesFragment

class StudentNotesLambda(
    private val fragment: StudentNotesFragment,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return fragment.requireParentFragment()
            else -> return NoteAdapter(fragment.viewModel)
        }
    }
}
