/*
 * Supplies one object chosen by a switch value fixed at construction: the fragment itself, its
 * arguments Bundle, or one part of the host activity's view model setup (its ViewModelStore,
 * default CreationExtras or default ViewModelProvider.Factory).
 */
package app.notifications

import androidx.fragment.app.Fragment

/**
 * Provides the fragment, its arguments or parts of its activity's view model owner,
 * chosen by [switchingField].
 */
class FragmentProvider(
    private val switchingField: Int,
    private val fragment: Fragment
) : () -> Any {

    /**
     * Each instance always returns the same kind of object, because switchingField never changes.
     * Any value outside 0 to 28, such as -1 or 29, falls to the else branch and returns the
     * arguments.
     */
    override fun invoke(): Any {
        return when (switchingField) {
            0, 1, 2 -> fragment
            // requireActivity throws IllegalStateException when the fragment is not attached, so
            // the activity branches work only while it is attached.
            3 -> fragment.requireActivity().viewModelStore
            4 -> fragment.requireActivity().defaultViewModelCreationExtras
            5 -> fragment.requireActivity().defaultViewModelProviderFactory
            6, 7, 8, 9, 10 -> fragment
            // A fragment without arguments fails here instead of returning null.
            11 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            12, 13 -> fragment
            14 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            15 -> fragment
            16 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            17 -> fragment
            18 -> fragment.requireActivity().viewModelStore
            19 -> fragment.requireActivity().defaultViewModelCreationExtras
            20 -> fragment.requireActivity().defaultViewModelProviderFactory
            21, 22, 23 -> fragment
            24 -> fragment.requireActivity().viewModelStore
            25 -> fragment.requireActivity().defaultViewModelCreationExtras
            26 -> fragment.requireActivity().defaultViewModelProviderFactory
            27 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
            28 -> fragment
            else -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
    }
}
