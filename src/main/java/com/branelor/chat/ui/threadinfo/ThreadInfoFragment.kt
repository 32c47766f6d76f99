package com.branelor.chat.ui.threadinfo

import app.ui.adapters.AttachmentListAdapter
import app.ui.adapters.RecipientAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import attachments.list.AttachmentListener
import bindings.NewsDetailsBinding
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.switchmaterial.SwitchMaterial
import extensions.launchCreateDocument
import extensions.observeWithLifecycle
import kotlinx.coroutines.launch
import placeholders.PlaceholderAdapter
import recycler.DividerDecoration
import threadinfo.ChatUserInfoScreenActions
import app.chat.viewmodel.ChatViewModel
import threadinfo.DownloadFileEvent
import threadinfo.OnReadFilterChanged
import app.chat.viewmodel.ScreenLoadedAction
import app.chat.viewmodel.ThreadInfoFragmentArgs
import views.ViewFinder

class ThreadInfoFragment : Hilt_ThreadInfoFragment(), AttachmentListener {
    private val viewModel: ChatViewModel by viewModels()
    private val navArgs by navArgs<ThreadInfoFragmentArgs>()
    private var binding: NewsDetailsBinding? = null
    private val mediaAdapter = RecipientAdapter()
    private val placeholderAdapter = PlaceholderAdapter(0)
    private lateinit var attachmentsAdapter: AttachmentListAdapter
    private var downloadUrl = ""
    /**
     * Registered at construction, because activity result launchers must be registered before the
     * fragment is created. The result Uri is null if the user cancels, and it is passed on
     * unchanged.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) {
        // The callback receives only the chosen Uri, so the URL comes from the attachment selected
        // last.
        viewModel.onAction(DownloadFileEvent(downloadUrl, it))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(2131558557, container, false)
        // Every view below is required; the id of the first missing one is reported
        var missingId = 2131361940
        run {
            // This view is checked for presence only and is not kept in the binding.
            ViewFinder.findChildViewById<AppBarLayout>(missingId, view) ?: return@run
            missingId = 2131362101
            val firstCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = 2131362102
            val secondCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = 2131362104
            val thirdCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = 2131362934
            val firstList = ViewFinder.findChildViewById<RecyclerView>(missingId, view) ?: return@run
            missingId = 2131362938
            val secondList = ViewFinder.findChildViewById<RecyclerView>(missingId, view) ?: return@run
            missingId = 2131363112
            val readSwitch = ViewFinder.findChildViewById<SwitchMaterial>(missingId, view) ?: return@run
            missingId = 2131363199
            val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(missingId, view) ?: return@run
            missingId = 2131363221
            // This view is checked for presence only and is not kept in the binding.
            ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = 2131363228
            val firstText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = 2131363229
            val secondText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = 2131363239
            val thirdText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run

            binding = NewsDetailsBinding(
                view as ConstraintLayout,
                firstCard, secondCard, thirdCard,
                firstList, secondList,
                readSwitch, toolbar,
                firstText, secondText, thirdText
            )
            // Reached only when every lookup succeeded; otherwise control falls through to the
            // throw below.
            return binding!!.root
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held after the view is destroyed. The binding
        // is non-null only between onCreateView and onDestroyView.
        binding = null
    }

    override fun onViewCreated(view: View) {
        viewModel.onAction(ScreenLoadedAction(threadId = navArgs.threadId))

        binding!!.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        val flaggedMessagesEnabled = viewModel.flagManager.isRoomsFlaggedMessagesEnabled2
        // Created here rather than at construction because it needs the flag read from the view
        // model.
        attachmentsAdapter = AttachmentListAdapter(this, flaggedMessagesEnabled)
        binding!!.attachmentsList.adapter = attachmentsAdapter
        binding!!.attachmentsList.addItemDecoration(
            DividerDecoration(binding!!.attachmentsList.context)
        )
        // The collection is cancelled when the view lifecycle ends, so a recreated view starts a
        // fresh collector.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.attachments.collect { attachmentsAdapter.submitList(it) }
        }

        binding!!.recipientsList.adapter = mediaAdapter
        viewModel.threadFlow.observeWithLifecycle(viewLifecycleOwner) { state ->
            mediaAdapter.submitList(state.recipients)
        }
        viewModel.infoFlow.observeWithLifecycle(viewLifecycleOwner) { event ->
            findNavController().navigate(event)
        }
        binding!!.userInfoText.setOnClickListener {
            viewModel.onAction(ChatUserInfoScreenActions.OpenChatUserInfoFragment)
        }
        binding!!.readFilterSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onAction(OnReadFilterChanged(isChecked))
        }
    }

    override fun onAttachmentSelect(attachment: AttachmentUI) {
        // Stored for the picker result callback, which gets only the destination Uri. A second
        // selection before that result arrives replaces it.
        downloadUrl = attachment.url
        val fileName = attachment.fileName
        val mimeType = attachment.mimeType

        launchCreateDocument(filePickerLauncher, fileName, mimeType)
    }

    override fun onAttachmentOpen(attachment: AttachmentUI) {
        val controller = findNavController()
        val info = listOf(attachment)
        val args = Bundle().apply {
            // The viewer gets a one-item array, so position 0 is the only valid index.
            putParcelableArray("attachments", info.toTypedArray())
            putInt("position", 0)
            putBoolean("download_button_enabled", true)
        }
        controller.navigate(R.id.action_thread_info_to_open_file, args, null, null)
    }

}
