/*
 * Shows one announcement's details in a dialog fragment styled with the bottom-sheet theme. When
 * the view is created it loads the announcement for announcementId and sourceId on the IO
 * dispatcher and hides the shared search UI. It then observes three streams: attachments fill the
 * file list, announcement HTML goes through showDescription, and translated text replaces the
 * description. Search is shown again in onDismiss, and cancelling first turns off the progress
 * indicator of dialogListener.
 */
package com.branelor.rooms.streams.ui.announcements

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import listeners.ProgressController
import announcementdetail.SubmitEmailAction
import com.branelor.rooms.streams.ui.announcements.FormV2DetailsBinding
import files.FileAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import links.ClickableMovementMethod
import app.media.SearchViewModel

class AnnouncementDetailFragment : Hilt_AnnouncementDetailFragment() {
    /**
     * Set in onCreateView; every use goes through ?., so nothing runs while it is null.
     */
    var binding: FormV2DetailsBinding? = null
    /**
     * Built in onCreate so it already exists when onViewCreated attaches it to the list.
     */
    lateinit var fileAdapter: FileAdapter
    /**
     * Activity-scoped, so the search visibility set here is the one other screens of the same
     * activity see.
     */
    private val sharedViewModel by activityViewModels<SearchViewModel>()
    private val viewModel by viewModels<SubmitEmailAction>()
    /**
     * Read only at the start of onViewCreated, so callers must set it and sourceId before the view
     * is created.
     */
    var announcementId: String = ""
    var sourceId: String? = null
    var dialogListener: ProgressController? = null
    var extraText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.StyleBottomSheetDialog)
        fileAdapter = FileAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FormV2DetailsBinding.inflate(
            layoutInflater, container, false
        ).let {
            binding = it
            it.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // viewModelScope is tied to the view model, not the view, so the load keeps running if the
        // view is destroyed first.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadAnnouncement(announcementId, sourceId)
        }
        sharedViewModel.setSearchVisible(false)

        binding?.apply {
            detailFileRecyclerView.adapter = fileAdapter
            translatedBy.visibility = View.GONE
            viewModel.attachments.observe(viewLifecycleOwner) {
                fileAdapter.submitList(it)
            }
            // Each announcement emission resets the menu and hides the translation label, so an
            // earlier translation is replaced by the original text.
            viewModel.announcement.observe(viewLifecycleOwner) {
                showDescription(it, this)
            }
            // Only the text is replaced; the link handling set in showDescription stays on
            // descriptionText.
            viewModel.translatedText.observe(viewLifecycleOwner) { translated ->
                translatedBy.visibility = View.VISIBLE
                descriptionText.text = Html.fromHtml(translated, Html.FROM_HTML_MODE_COMPACT)
            }
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        dialogListener?.showProgress(false)
        // dismiss() leads to onDismiss, which makes search visible again.
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        sharedViewModel.setSearchVisible(true)
    }

    /**
     * Assumes the toolbar menu has at least two items, since it shows item 0 and hides item 1.
     */
    private fun showDescription(text: String, binding: FormV2DetailsBinding) {
        binding.apply {
            detailToolbar.menu.getItem(0).isVisible = true
            detailToolbar.menu.getItem(1).isVisible = false
            translatedBy.visibility = View.GONE

            val extractedText = Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
            descriptionText.text = extractedText
            // Each tapped link is opened through an ACTION_VIEW intent, so the system picks the
            // app that handles the URL.
            descriptionText.movementMethod = ClickableMovementMethod().apply {
                linkClickListener = { url ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
    }


}
