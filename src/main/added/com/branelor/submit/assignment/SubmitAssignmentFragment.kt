/*
 * Builds the turn-in screen from SubmitAssignmentBinding and sends every user action into one
 * AssignmentViewModel: clicks go to numbered SubmitAssignmentClickListener kinds, typing goes to
 * responseText, and view-model LiveData comes back through numbered SubmitAssignmentCallback
 * kinds. The view model also holds submissionDraft, which the fragment sets once per loaded
 * assignment as the answer typed text is compared with. All observers and the navigation collector
 * are registered before loadAssignment runs, so the first loaded value reaches each of them. The
 * attachment picker converts the current UI attachments into the sheet's file and link types and
 * maps its results back.
 */
package com.branelor.submit.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.attachments.ui.openAttachmentsSheet
import app.attachments.upload.Link
import app.forms.details.BackPressedCallback
import app.media.NavigationCommand
import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.PreviewAdapter
import app.submit.assignment.SubmitAssignmentBinding
import app.submit.assignment.SubmitAssignmentCallback
import app.submit.assignment.SubmitAssignmentClickListener
import attachmentmodels.AttachmentType
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import mappers.AttachmentsUiDataMapper
import submission.SubmissionDraft

/**
 * The student's turn-in screen of an assignment (argument "assignmentId"), shown by the
 * first-commit SubmitAssignmentCallback kinds and driven by SubmitAssignmentClickListener: the
 * main button turns the response and files in, or takes turned-in work back; leaving with changes
 * asks first.
 */
@AndroidEntryPoint
class SubmitAssignmentFragment : Hilt_SubmitAssignmentFragment() {
    /** Non-null only between onCreateView and onDestroyView. */
    var binding: SubmitAssignmentBinding? = null
    /**
     * viewModels() scopes the view model to this fragment, so responseText and submissionDraft
     * survive a rebuilt view but not the fragment's removal.
     */
    val viewModel: AssignmentViewModel by viewModels()
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: PreviewAdapter

    /**
     * Missing arguments or a missing key give "" instead of null, which onViewCreated reads as
     * nothing to load.
     */
    private val assignmentId: String
        get() = arguments?.getString("assignmentId").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SubmitAssignmentBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so the assertion cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding the destroyed view tree.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back (the system's) goes through the view model, kind 5 of the callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(5, this))
        // A local non-null copy, valid for the rest of this view's life.
        val binding = binding!!
        // The adapter is handed the view model itself rather than a list.
        adapter = PreviewAdapter(viewModel)
        binding.attachmentsList.adapter = adapter
        binding.tabLayout.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.tabLayout.setNavigationOnClickListener(SubmitAssignmentClickListener(this, 2))
        binding.tvInstructions.setOnClickListener(SubmitAssignmentClickListener(this, 0))
        binding.bCreate.setOnClickListener(SubmitAssignmentClickListener(this, 3))
        binding.bCancel.setOnClickListener(SubmitAssignmentClickListener(this, 1))
        binding.bAddAttachment.setOnClickListener { openAttachmentsPicker() }
        binding.questionCard.setOnSendMessageClickListener { viewModel.sendMessage(it) }
        // Each edit pushes the whole text, and a null Editable becomes "", so responseText never
        // receives null from here.
        binding.inputView.doAfterTextChanged { text -> viewModel.responseText.value = text?.toString().orEmpty() }

        // The saved answer is the draft typed text is compared with, and fills the field when
        // nothing was typed yet (registered first, so the answer is there when the assignment shows).
        viewModel.assignment.observe(viewLifecycleOwner) { assignment ->
            if (assignment.id.isNotEmpty() && viewModel.submissionDraft.id != assignment.id) {
                viewModel.submissionDraft = SubmissionDraft(id = assignment.id, response = assignment.submission.content.content)
                // A null responseText means nothing was typed since the view model was created;
                // text kept across a rebuilt view is not overwritten.
                if (viewModel.responseText.value == null) viewModel.responseText.value = assignment.submission.content.content
            }
        }
        // Kinds 0–4 and 8–12 of the same callback class; each observer is removed when the view is
        // destroyed.
        viewModel.isLoading.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 0))
        viewModel.hasChanges.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 1))
        viewModel.title.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 2))
        viewModel.assignment.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 3))
        viewModel.errorMessage.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 4))
        viewModel.attachments.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 8))
        viewModel.sheetCtaType.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 9))
        viewModel.postingError.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 10))
        viewModel.submitSuccess.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 11))
        viewModel.selectedPosition.observe(viewLifecycleOwner, SubmitAssignmentCallback(this, 12))
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collection is cancelled below STARTED and restarted on return, so navigate
                // is never called while the view is stopped.
                viewModel.navigationCommands.collect { command ->
                    when (command) {
                        is NavigationCommand.To -> findNavController().navigate(command.directions)
                        // Back only recomputes hasChanges; the kind 1 observer above receives the
                        // result.
                        NavigationCommand.Back -> viewModel.updateHasChanges()
                    }
                }
            }
        }
        // With an empty id nothing is loaded and the assignment LiveData keeps whatever value it
        // already holds.
        if (assignmentId.isNotEmpty()) {
            viewModel.loadAssignment(assignmentId)
        }
    }

    /**
     * Opens the attachment picker with the files and links picked so far; whatever the sheet then
     * holds replaces them (the uploads are made for the "assignments" section).
     */
    private fun openAttachmentsPicker() {
        // A null attachments value is treated as an empty list.
        val picked = viewModel.attachments.value.orEmpty()
        // Each non-link item becomes an Attachment whose url fills both the second and third
        // arguments.
        val files = picked.filter { it.attachmentType != AttachmentType.LINK }
            .map { Attachment(it.id, it.url, it.url, it.fileName, it.mimeType, null, it.isFlagged) }
        // A link keeps only its url.
        val links = picked.filter { it.attachmentType == AttachmentType.LINK }.map { Link(it.url) }
        val uiMapper = AttachmentsUiDataMapper()
        // The sheet reports files and links separately: files are mapped with
        // AttachmentsUiDataMapper, and each link becomes an AttachmentUI whose url is its id, name
        // and url, with mimeType "LINK".
        openAttachmentsSheet(
            parentFragmentManager,
            ArrayList(files),
            ArrayList(links),
            "assignments",
            attachmentListener = { list -> viewModel.setPickedFiles(list.map(uiMapper::toAttachmentUi)) },
            linkListener = { list ->
                viewModel.setPickedLinks(list.map { AttachmentUI(id = it.url, fileName = it.url, url = it.url, mimeType = "LINK") })
            },
        )
    }
}
