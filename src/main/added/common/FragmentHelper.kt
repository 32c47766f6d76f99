package common

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.Preconditions

/** The checks and the view model factory that the hand-expanded Hilt_* fragment bases use. */
object FragmentHelper {
    @JvmStatic
    fun checkState(condition: Boolean, message: String) {
        Preconditions.checkState(condition, message)
    }

    /** The factory of Hilt view models for [fragment], falling back to [delegate]. */
    @JvmStatic
    fun wrapFactory(fragment: Fragment, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(fragment, delegate)
}
