package com.branelor.notification.center.ui.messages

import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import app.media.SearchViewModel
import com.branelor.notification.center.ui.models.MessageUI
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import messages.MessageAdapter
import java.util.WeakHashMap

/** The listener each messages tab sets on its adapter; a tapped row runs it (messages.onMessageItemClicked). */
private val itemClickListeners = WeakHashMap<MessageAdapter, (MessageUI) -> Unit>()

internal fun MessageAdapter.setOnItemClickListener(listener: (MessageUI) -> Unit) {
    itemClickListeners[this] = listener
}

internal val MessageAdapter.onItemClickListener: ((MessageUI) -> Unit)?
    get() = itemClickListeners[this]

/** Shows [list] as the adapter's one page; its load state changes when the list turns empty or not (the empty state follows it). */
internal suspend fun MessageAdapter.submitList(list: List<MessageUI>) =
    submitData(PagingData.from(list, LoadStates(LoadState.NotLoading(list.isEmpty()), LoadState.NotLoading(true), LoadState.NotLoading(true))))

/** The ward chosen in the activity (the id [SearchViewModel.selectedState] holds); "" while none is: all the wards. */
val SearchViewModel.selectedWardId: Flow<String>
    get() = selectedFlow.map { it as? String ?: "" }
