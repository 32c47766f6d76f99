/*
 * Exposes a paged stream of one thread's attachments and a way to save an attachment to a
 * user-chosen Uri. Pager calls the factory lambda each time paging starts or the current source is
 * invalidated, and every new AppPagingSource is recorded on datasourceFactory so other code can
 * reach the live one. The flow is cached in viewModelScope, so collectors share loaded pages for
 * as long as the view model lives.
 */
package app.chat.attachments

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.branelor.attachments.ui.models.AttachmentUI
import androidx.paging.cachedIn
import app.documents.media.RoomsFeatureFlags
import app.media.BaseViewModel
import app.paging.AppPagingSource
import datasource.ThreadAttachmentDataSourceFactory
import featureflags.FeatureFlagsRemote as FeatureFlags
import android.net.Uri
import kotlinx.coroutines.launch

class PagedAttachmentsViewModel(
    val datasourceFactory: ThreadAttachmentDataSourceFactory,
    flagManager: RoomsFeatureFlags
) : BaseViewModel() {

    /**
     * The constructor argument is stored under the FeatureFlagsRemote alias, so RoomsFeatureFlags
     * must be assignable to it.
     */
    val flagManager: FeatureFlags = flagManager

    /**
     * The first load asks for 50 items and later loads for 20 each. A further page is requested
     * once the list is within 20 items of a loaded edge.
     */
    val pagingFlow = Pager(config = PagingConfig(
        pageSize = 20,
        prefetchDistance = 20,
        initialLoadSize = 50
    ),
        pagingSourceFactory = {
            AppPagingSource(
                datasourceFactory.repository,
                datasourceFactory.attachmentUiMapper, datasourceFactory.threadId
            ).also {
                // Overwritten on each invalidation, so the factory only ever holds the newest
                // source.
                datasourceFactory.dataSource = it
            } as PagingSource<String, AttachmentUI>
        }).flow.cachedIn(viewModelScope)

    /** Saves the attachment at [url] to [uri], the place the user chose. */
    fun downloadAttachment(url: String, uri: Uri) {
        // Runs in viewModelScope, so an unfinished download is cancelled when the view model is
        // cleared.
        viewModelScope.launch { datasourceFactory.repository.download(url, uri) }
    }
}
