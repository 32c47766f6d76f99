/*
 * A fragment showing a thread's details, with attachments and recipients lists, a filter switch
 * and a user info line. onCreateView looks up every required view, builds NewsDetailsBinding from
 * them and throws if one is absent. onViewCreated reports the screen to ChatViewModel, wires the
 * adapters and observes the view model's state and events under the view lifecycle. It also turns
 * clicks and switch changes into view model actions. Choosing an attachment stores its URL and
 * opens a create-document picker, and the picker result sends that URL and the chosen Uri to the
 * view model as a DownloadFileEvent.
 */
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
import files.DownloadFileManager as PlaceholderAdapter
import decorations.VerticalLineDivider as DividerDecoration
import app.chat.viewmodel.Step
import app.chat.viewmodel.ChatViewModel
import app.chat.viewmodel.DownloadFileEvent
import app.chat.viewmodel.ChatAction
import app.chat.viewmodel.ThreadInfoEvent
import app.chat.viewmodel.ThreadInfoFragmentArgs
import app.chat.viewmodel.bindThreadInfo
import app.chat.viewmodel.navigateToAttachments
import app.chat.viewmodel.startCollecting
import views.ViewFinder

class ThreadInfoFragment : Hilt_ThreadInfoFragment(), AttachmentListener {
    val viewModel: ChatViewModel by viewModels()
    private val navArgs by navArgs<ThreadInfoFragmentArgs>()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the !! reads in onViewCreated rely on
     * onCreateView having built it.
     */
    var binding: NewsDetailsBinding? = null
    internal val mediaAdapter = RecipientAdapter()
    val placeholderAdapter = PlaceholderAdapter(0)
    /**
     * Assigned in onViewCreated, and reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachmentsAdapter: AttachmentListAdapter
    /**
     * Holds the URL of the last selected attachment from picker launch until the result arrives,
     * and is empty before any selection.
     */
    private var downloadUrl = ""
    val currentDownloadUrl get() = downloadUrl
    /**
     * Registered as a property initializer so the launcher exists before the fragment starts, and
     * the callback passes on the created document's Uri, which is null if the picker is cancelled.
     */
    private val filePickerLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument("*/*")) {
        viewModel.onAction(DownloadFileEvent(downloadUrl, it))
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_thread_info, container, false)
        // Every view below is required; the id of the first missing one is reported
        var missingId = R.id.appBar
        // Any failed lookup leaves the run block with missingId still holding that view's id, for
        // example a missing recipientsCard makes the exception name R.id.recipientsCard.
        run {
            // The app bar is only checked for presence and is not passed to the binding, like
            // threadInfoTitle below.
            ViewFinder.findChildViewById<AppBarLayout>(missingId, view) ?: return@run
            missingId = R.id.attachmentsCard
            val firstCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = R.id.recipientsCard
            val secondCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = R.id.userInfoCard
            val thirdCard = ViewFinder.findChildViewById<CardView>(missingId, view) ?: return@run
            missingId = R.id.attachmentsList2
            val firstList = ViewFinder.findChildViewById<RecyclerView>(missingId, view) ?: return@run
            missingId = R.id.recipientsList
            val secondList = ViewFinder.findChildViewById<RecyclerView>(missingId, view) ?: return@run
            missingId = R.id.readFilterSwitch
            val readSwitch = ViewFinder.findChildViewById<SwitchMaterial>(missingId, view) ?: return@run
            missingId = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById<MaterialToolbar>(missingId, view) ?: return@run
            missingId = R.id.threadInfoTitle
            ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = R.id.attachmentsTitle
            val firstText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = R.id.recipientsTitle
            val secondText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run
            missingId = R.id.userInfoText
            val thirdText = ViewFinder.findChildViewById<TextView>(missingId, view) ?: return@run

            // The argument order must match the binding's constructor, and the root cast requires
            // the layout's root to be a ConstraintLayout.
            binding = NewsDetailsBinding(
                view as ConstraintLayout,
                firstCard, secondCard, thirdCard,
                firstList, secondList,
                readSwitch, toolbar,
                firstText, secondText, thirdText
            )
            // Returning from inside run returns from onCreateView itself, skipping the throw
            // below.
            return binding!!.root
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed views be collected while the fragment itself may
        // stay alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sent on each view creation, so returning to this screen reloads the thread from the
        // navigation argument.
        viewModel.onAction(ChatAction.ScreenLoaded(threadId = navArgs.threadId))

        binding!!.toolbar.setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        val flaggedMessagesEnabled = viewModel.flagManager.isRoomsFlaggedMessagesEnabled
        // The adapter sends attachment selections and opens back to this fragment and receives the
        // flagged-messages setting.
        attachmentsAdapter = AttachmentListAdapter(this, flaggedMessagesEnabled)
        binding!!.attachmentsList.adapter = attachmentsAdapter
        binding!!.attachmentsList.addItemDecoration(
            DividerDecoration(binding!!.attachmentsList.context)
        )
        // Runs in the view's lifecycle scope, so collection stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            startCollecting()
        }

        binding!!.recipientsList.adapter = mediaAdapter
        viewModel.outputState.observeWithLifecycle(viewLifecycleOwner) { state ->
            bindThreadInfo(state)
        }
        // Only ThreadInfoEvent values lead to navigation, and other events on this flow are
        // ignored here.
        viewModel.inputFlow.observeWithLifecycle(viewLifecycleOwner) { event ->
            if (event is ThreadInfoEvent) navigateToAttachments(event)
        }
        binding!!.userInfoText.setOnClickListener {
            viewModel.onAction(Step.OpenAttachments)
        }
        // Each toggle sends the switch's new state as a SetTranslationAction.
        binding!!.readFilterSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.onAction(ChatAction.SetTranslationAction(isChecked))
        }
    }

    override fun onAttachmentSelect(attachment: AttachmentUI) {
        // Stored before the picker opens, because the result callback reads it when the user has
        // chosen where to save.
        downloadUrl = attachment.url
        val fileName = attachment.fileName
        val mimeType = attachment.mimeType

        launchCreateDocument(filePickerLauncher, fileName, mimeType)
    }

    override fun onAttachmentOpen(attachment: AttachmentUI) {
        val controller = findNavController()
        val info = listOf(attachment)
        val args = Bundle().apply {
            // A one-item array with position 0 opens the viewer on that attachment, with its
            // download button enabled.
            putParcelableArray("attachments", info.toTypedArray())
            putInt("position", 0)
            putBoolean("download_button_enabled", true)
        }
        // Navigates with no navigation options and no extras.
        controller.navigate(R.id.action_thread_info_to_open_file, args, null, null)
    }

}
