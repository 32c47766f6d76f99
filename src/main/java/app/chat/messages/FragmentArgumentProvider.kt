/*
 * Implements a zero-argument function returning Any, so one class can serve several lazily
 * evaluated lookups. The lookup is chosen by an integer code fixed at construction. Nothing is
 * cached, so each call reads the fragment or its activity afresh.
 */
package app.chat.messages

import androidx.fragment.app.Fragment

/**
 * Supplies, depending on [code], the fragment itself, its arguments, or the view-model store,
 * creation extras or factory of the hosting activity.
 */
class FragmentArgumentProvider(
  private val code: Int,
  private val fragment: Fragment,
) : () -> Any {

  /**
   * Codes 4–6, 8–10 and 23–25 read from the hosting activity, and requireActivity throws
   * IllegalStateException if the fragment is not attached. Codes 2, 12, 18, 20 and 27, and any
   * code not listed, return the arguments bundle. If that bundle is null, checkNotNull throws
   * IllegalStateException naming the fragment.
   */
  override fun invoke(): Any {
    return when (code) {

      0 -> fragment

      1 -> fragment

      2 ->
        checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }

      3 -> fragment

      4 -> fragment.requireActivity().viewModelStore

      5 -> fragment.requireActivity().defaultViewModelCreationExtras

      6 -> fragment.requireActivity().defaultViewModelProviderFactory

      7 -> fragment

      8 -> fragment.requireActivity().viewModelStore

      9 -> fragment.requireActivity().defaultViewModelCreationExtras

      10 -> fragment.requireActivity().defaultViewModelProviderFactory

      11 -> fragment

      12 ->
        checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }

      13 -> fragment

      14 -> fragment

      15 -> fragment

      16 -> fragment

      17 -> fragment

      18 ->
        checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }

      19 -> fragment

      20 ->
        checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }

      21 -> fragment

      22 -> fragment

      23 -> fragment.requireActivity().viewModelStore

      24 -> fragment.requireActivity().defaultViewModelCreationExtras

      25 -> fragment.requireActivity().defaultViewModelProviderFactory

      26 -> fragment

      27 ->
        checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }

      28 -> fragment

      else -> checkNotNull(fragment.arguments) {
          "Fragment $fragment has null arguments"
        }
    }
  }
}
