/*
 * Gives lazy access to a fragment's hosting activity's view-model store, creation extras or
 * factory, to the fragment itself, or to its arguments bundle. Several kind codes share each
 * branch, so the code alone picks what is returned.
 */
package app.diff

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentProvider(private val kind: Int, private val fragment: Fragment) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    when (kind) {
      0, 18, 25 -> {
        // requireActivity throws IllegalStateException when the fragment is not attached, so these
        // kinds work only while it is attached.
        return fragment.requireActivity().viewModelStore
      }
      1, 19, 26 -> {
        return fragment.requireActivity().defaultViewModelCreationExtras
      }
      2, 20, 27 -> {
        return fragment.requireActivity().defaultViewModelProviderFactory
      }
      3, 4, 5, 6, 8, 10, 11, 12, 15, 17, 22, 24, 28 -> {
        return fragment
      }
      else -> {
        // Every unlisted kind, for example 7 or 9, returns the arguments.
        val args = fragment.arguments
        if (args != null) {
          return args
        } else {
          throw IllegalStateException("Fragment ${fragment} has null arguments")
        }
      }
    }
  }
}
