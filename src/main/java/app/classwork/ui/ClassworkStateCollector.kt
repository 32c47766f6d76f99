/*
 * Submits each new paged snapshot to the adapter; collectLatest cancels any submission still
 * running.
 */
package app.classwork.ui

import com.branelor.classwork.ui.ClassworkListFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun collectClassworkState(
    fragment: ClassworkListFragment) = fragment.viewModel.classworkItems.collectLatest { collectAttachments(it, fragment) }
