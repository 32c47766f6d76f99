/*
 * Builds the paged stream of message rows and drives the list screen with it. A Pager reads pages
 * of 20 from the threads repository's paging source, with LoginRequestUseCase over the same
 * threads repository as its remote mediator. Each page is mapped to MessageUiData and cached in
 * the view model's scope. Every snapshot then goes to a MessagesScrollCollector.
 */
package app.chat.messages

import app.binding.ClassInfoBinding
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.LinearLayoutManager
import com.branelor.chat.ui.MessagesListFragment
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import auth.login.data.LoginRequestUseCase

internal class MessagesPagingLoader(
    private val fragment: MessagesListFragment,
    private val layoutManager: LinearLayoutManager,
    private val binding: ClassInfoBinding,
) {

    @OptIn(ExperimentalPagingApi::class)
    suspend operator fun invoke() {
        // The lambda is a factory, so the pager calls it again whenever it needs a new paging
        // source, for example after the current one is invalidated.
        val pager = Pager(
            config = PagingConfig(pageSize = 20),
            remoteMediator = LoginRequestUseCase(fragment.viewModel.repository.threads),
        ) {
            fragment.viewModel.repository.threads.pagingSource()
        }.flow.map { pagingData ->
            MessageUiDataMapper.map(fragment.viewModel.mapper, pagingData)
        }.cachedIn(fragment.viewModel.viewModelScope)

        // collectLatest cancels an unfinished emit when a newer snapshot arrives, and this call
        // stays suspended while collection runs.
        pager.collectLatest(MessagesScrollCollector(fragment, layoutManager, binding)::emit)
    }
}
