/*
 * Shows one thread's attachments as a paged list and lets the user open or download each one.
 * onCreate builds the adapter once, with this fragment as its listener, and points the view
 * model's paging source at the thread from the navigation arguments. The view then feeds
 * pagingFlow into the adapter. A download first stores the attachment's URL, then asks the user
 * for a target document through a CreateDocument launcher, and the launcher's result hands that
 * URL and the chosen Uri to the view model. Opening sends images to the media gallery and any
 * other type to a web view.
 */
package com.branelor.chat.ui.attachments

import app.ui.adapters.AttachmentListAdapter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import files.DownloadFileManager as AttachmentSelector
import app.chat.attachments.PagedAttachmentsViewModel
import app.chat.attachments.ThreadAttachmentsArgs
import app.documents.DocumentType
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.R
import com.branelor.chat.databinding.FragmentMessagesThreadAttachmentsBinding
import dagger.hilt.android.AndroidEntryPoint
import decorations.VerticalLineDivider as ListDividerDecoration
import extensions.collectWithLifecycle
import extensions.launchCreateDocument as launchDownload
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import attachments.list.AttachmentListener

@AndroidEntryPoint
class MessagesThreadAttachmentsFragment : Hilt_MessagesThreadAttachmentsFragment(), AttachmentListener {

    val viewModel: PagedAttachmentsViewModel by viewModels()
    private val navArgs: ThreadAttachmentsArgs by navArgs()

    /**
     * Built in onCreate, so it outlives view re-creation; onDestroyView only detaches it from the
     * list.
     */
    lateinit var adapter: AttachmentListAdapter

    var binding: FragmentMessagesThreadAttachmentsBinding? = null
    val attachmentSelector = AttachmentSelector(0)

    /**
     * Carries the URL from onAttachmentSelect to the launcher callback; it is overwritten by each
     * new selection.
     */
    var downloadUrl: String = ""

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, before it is started, as the Activity Result API requires.
     */
    private val downloadLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts
                .CreateDocument("*/*")
        ) { uri: Uri? ->
            if (uri != null) {
                // A null Uri, as when the user dismisses the picker, starts no download.
                viewModel.downloadAttachment(downloadUrl, uri)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = AttachmentListAdapter(this, viewModel.flagManager.isRoomsFlaggedMessagesEnabled)

        // Point the paging source at this thread and reload it
        val threadId = navArgs.threadId
        val attachmentsSource = viewModel.datasourceFactory
        // Assigns the thread only when it differs, but the invalidate below runs on every
        // onCreate. So the list reloads even for the same thread, and nothing happens if no data
        // source exists yet.
        if (attachmentsSource.threadId != threadId) {
            attachmentsSource.threadId = threadId
        }
        attachmentsSource.dataSource?.invalidate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMessagesThreadAttachmentsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.pagingFlow.collectWithLifecycle(viewLifecycleOwner) {
            // Each new PagingData replaces what the adapter is showing.
            adapter.submitData(it)
        }

        binding?.apply {
            rv.adapter = adapter
            rv.addItemDecoration(ListDividerDecoration(rv.context))

            viewLifecycleOwner.lifecycleScope.launch {
                adapter.loadStateFlow.collectLatest {
                }
            }

            toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        }
    }

    override fun onDestroyView() {
        // Detaching the adapter before dropping the binding keeps the long-lived adapter from
        // holding on to the destroyed RecyclerView.
        binding?.rv?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onAttachmentSelect(attachment: AttachmentUI) {
        // Must be stored before launching, because the result arrives in a separate callback that
        // reads downloadUrl.
        downloadUrl = attachment.url
        launchDownload(
            downloadLauncher, attachment.fileName, attachment.mimeType
        )
    }

    override fun onAttachmentOpen(attachment: AttachmentUI) {
        // Other files than pictures open as a web page.
        if (attachment.fileType != DocumentType.IMAGE) {
            return findNavController().navigate(R.id.action_global_WebViewFragment, bundleOf("url" to attachment.url, "title" to attachment.fileName))
        }
        // Images open in the gallery as a single-item set: one attachment, one URL, position 0 and
        // the download button turned on.
        findNavController().navigate(
            R.id.mediaGalleryActivity,
            bundleOf(
                "attachments" to listOf(attachment).toTypedArray(),
                "images" to arrayOf(attachment.url),
                "position" to 0,
                "download_button_enabled" to true
            )
        )
    }
}
