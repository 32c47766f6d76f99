/*
 * Runs the chat screen. ScreenLoaded stores the thread id and asks the banner use case for thread
 * data. On BannerVisible it maps the thread, the participants other than the current user, and the
 * attachments-card flag into state. It then points the mediator factory at the thread and
 * invalidates the current source, so pagingData reloads. Retry and opening attachments go out as
 * one-off events on inputQueue. Translation toggles use the thread id already in outputState, so
 * they depend on ScreenLoaded having run first.
 */
package app.chat.viewmodel

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.animation.core.GetRoomsUser
import app.chat.mapper.ThreadUiDataMapper
import app.chat.messages.RecipientMapper
import app.documents.media.RoomsFeatureFlags
import app.media.ChannelViewModel
import app.translation.BannerHidden
import app.translation.BannerVisible
import app.translation.SetChatTranslationUseCase
import app.translation.ShowTranslateBannerUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import results.ResultWrapper
import javax.inject.Inject
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class ChatViewModel @Inject constructor(
    private val mapper: RecipientMapper,
    private val uiMapper: ThreadUiDataMapper,
    private val getChatThreadUseCase: ShowTranslateBannerUseCase,
    private val setChatTranslationUseCase: SetChatTranslationUseCase,
    val datasourceFactory: ChatRemoteMediatorFactory,
    private val getRoomsUser: GetRoomsUser,
    val flagManager: RoomsFeatureFlags,
    ) :  ChannelViewModel<State, ChatAction>() {

    /**
     * The first load fetches 50 items, and later pages fetch 20 each once the list is within 20
     * items of an edge. Invalidating a source makes the Pager call the factory lambda again.
     * cachedIn keeps loaded pages for new collectors while viewModelScope lives.
     */
    val pagingData = Pager(
        config = PagingConfig(
            pageSize = 20,
            prefetchDistance = 20,
            initialLoadSize = 50
        ),
        pagingSourceFactory = { datasourceFactory.create() }
    ).flow.cachedIn(viewModelScope)

    /**
     * Before any thread loads, the translate toggle is shown and the attachments card is hidden.
     */
    override fun process(): State = State(null, null, null, true, false)

    override fun onAction(action: ChatAction) {
        when (action) {
            is ChatAction.ScreenLoaded -> {
                viewModelScope.launch {
                    // The id is stored before the suspending use-case call, so it is already in
                    // state when a translation toggle arrives.
                    inputState.update {
                        it.copy(
                            threadId = action.threadId
                        )
                    }
                    // BannerHidden leaves the thread, participants and card flag unchanged.
                    when (val result = getChatThreadUseCase.execute(action.threadId)){
                        is BannerVisible -> {
                            // If no user id comes back, the filter compares against null and keeps
                            // every participant that has an id.
                            val userId = ResultWrapper.unwrap(getRoomsUser())
                                ?.id
                            inputState.update { state->
                                state.copy(
                                    threadUI = uiMapper.map(result.threadData),
                                    participants = result.threadData.participants.filter { it.id !=  userId }.map {
                                        mapper.toRecipientUI(it)
                                    },
                                    isCardAttachmentsVisible = result.threadData.attachmentsCount > 0
                                )
                            }
                        }
                        BannerHidden -> {}
                    }
                    if (datasourceFactory.threadId != action.threadId){
                        datasourceFactory.threadId = action.threadId
                    }
                    // The Pager then builds a new source that uses the updated threadId. If no
                    // source has been created yet, nothing is invalidated.
                    datasourceFactory.dataSource?.invalidate()
                }
            }
            ChatAction.RetryAction -> viewModelScope.launch { inputQueue.emit(RetryEvent) }
            is ChatAction.SetTranslationAction -> {
                viewModelScope.launch {
                    // If no thread has loaded, an empty id is passed through unchanged.
                    val threadId = outputState.value.threadId ?: ""
                    setChatTranslationUseCase.execute(threadId, action.enabled)
                }
            }
            // The attachments card's "see all": the screen opens the thread's attachments.
            Step.OpenAttachments -> viewModelScope.launch { inputQueue.emit(ThreadInfoEvent.NavigateToAttachments) }
            // A chosen place (null when the user cancelled) gets the attachment's file.
            is DownloadFileEvent -> action.uri?.let { uri ->
                viewModelScope.launch { datasourceFactory.repository.download(action.url, uri) }
            }
        }
    }


}
