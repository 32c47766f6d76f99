package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** The notes list's animator: an opened or closed note changes in place, without a cross-fade. */
class StudentNotesItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
    }
}
