/*
 * Collects emitted values and handles each one according to a fixed case index: 0 restarts sending
 * for the current selection, 1 forwards lists into threadsState, and any other index forwards them
 * into loadingState.
 */
package app.chat.threaddetails

import androidx.lifecycle.viewModelScope
import app.chat.participants.ItemTypeDI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ThreadStateCollector(
    private val viewModel: ChatViewModel,
    private val caseIndex: Int
) : FlowCollector<Any> {

    // The scope is not used; this form always selects case 0.
    constructor(viewModel: ChatViewModel, scope: CoroutineScope) : this(viewModel, 0)

    override suspend fun emit(value: Any) {
        when (caseIndex) {
            0 -> {
                // The value must be an Int or a ClassCastException is thrown, and it is not used
                // further.
                value as Int
                viewModel.selectedMessage.value?.let {
                    viewModel.viewModelScope.launch {
                        viewModel.resendMessageCoroutine(it)
                    }
                    viewModel.viewModelScope.launch {
                        viewModel.sendMessageCoroutine(it)
                    }
                }
            }
            // The list cast is unchecked, so wrong element types fail only when the elements are
            // read.
            1 -> viewModel.threadsState.emit(value as List<ItemTypeDI>)
            else -> viewModel.loadingState.emit(value as List<ItemTypeDI>)
        }
    }
}
