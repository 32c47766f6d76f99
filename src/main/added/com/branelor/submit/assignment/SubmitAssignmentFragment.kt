package com.branelor.submit.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import app.forms.details.BackPressedCallback
import app.media.NavigationCommand
import app.submit.assignment.AssignmentSubmitted
import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.SubmitAssignmentBinding
import app.submit.assignment.ViewAssignmentAction
import android.widget.LinearLayout
import android.widget.TextView
import app.attachments.ui.openAttachmentsSheet
import app.attachments.upload.Link
import attachmentmodels.AttachmentType
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import mappers.AttachmentsUiDataMapper
import dialogs.showConfirmDialog
import kotlinx.coroutines.launch
import submission.SubmissionDraft

/**
 * The student's turn-in screen of an assignment (argument "assignmentId"): the assignment's
 * title, teacher, due date and instructions, a response text and the turn-in button. Once turned
 * in, the submitted assignment is shown in its place. Leaving with an unsent response asks first.
 */
@AndroidEntryPoint
class SubmitAssignmentFragment : Hilt_SubmitAssignmentFragment() {
    /** Non-null only between onCreateView and onDestroyView. */
    var binding: SubmitAssignmentBinding? = null
    val viewModel: AssignmentViewModel by viewModels()

    private val assignmentId: String
        get() = arguments?.getString("assignmentId").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SubmitAssignmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back (the system's and the toolbar's) goes through the view model, kind 5 of the callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(5, this))
        val binding = binding!!
        binding.tabLayout.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.tabLayout.setNavigationOnClickListener { viewModel.onBackPressed() }
        binding.inputView.doAfterTextChanged { text ->
            viewModel.responseText.value = text?.toString().orEmpty()
            binding.errorText.isVisible = false
        }
        binding.tvInstructions.setOnClickListener { binding.tvInstructions.toggleExpansion() }
        binding.bCreate.setOnClickListener { turnIn() }
        binding.bAddAttachment.setOnClickListener { openAttachmentsPicker() }
        viewModel.attachments.observe(viewLifecycleOwner, ::showAttachments)

        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.root.announceForAccessibility(title)
            binding.tabLayout.title = title
        }
        viewModel.assignment.observe(viewLifecycleOwner, ::showAssignment)
        viewModel.isLoading.observe(viewLifecycleOwner) { loading ->
            binding.progressIndicatorContainer.isVisible = loading == true
            binding.bCreate.isEnabled = loading != true
            binding.inputView.isEnabled = loading != true
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { messageRes ->
            if (messageRes != null) {
                binding.errorText.text = getString(messageRes)
                binding.errorText.isVisible = true
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { viewModel.events.collect { event -> if (event == AssignmentSubmitted) showSubmitted() } }
                launch { viewModel.navigationCommands.collect(::onNavigationCommand) }
            }
        }
        if (assignmentId.isNotEmpty()) {
            viewModel.loadAssignment(assignmentId)
        }
    }

    private fun showAssignment(assignment: AssignmentUI) {
        val binding = binding ?: return
        // The screen stays hidden until the assignment has loaded.
        binding.root.isVisible = assignment.id.isNotEmpty()
        binding.labelTwo.text = assignment.title
        binding.labelOne.text = assignment.teacher.fullName
        binding.labelOne.isVisible = assignment.teacher.fullName.isNotEmpty()
        binding.subtitleText.text = getString(R.string.assignment_due_on, assignment.formattedDueDate)
        binding.subtitleText.isVisible = assignment.formattedDueDate.isNotEmpty()
        binding.tvFileRequired.isVisible = assignment.fileRequired
        binding.tvInstructions.isVisible = assignment.instructions.isNotEmpty()
        binding.tvInstructions.setExpandableText(assignment.instructions)
        if (assignment.id.isNotEmpty() && viewModel.submissionDraft.id != assignment.id) {
            // The saved response is the draft that typed text is compared with, and fills the
            // field when nothing was typed yet.
            val saved = assignment.submission.content.content
            viewModel.submissionDraft = SubmissionDraft(id = assignment.id, response = saved)
            if (viewModel.responseText.value == null) {
                binding.inputView.setText(saved)
                binding.inputView.setSelection(saved.length)
            }
        }
    }

    /**
     * Opens the attachment picker with the files and links picked so far; whatever the sheet then
     * holds replaces them (the uploads are made for the "assignments" section).
     */
    private fun openAttachmentsPicker() {
        val picked = viewModel.attachments.value.orEmpty()
        val files = picked.filter { it.attachmentType != AttachmentType.LINK }
            .map { Attachment(it.id, it.url, it.url, it.fileName, it.mimeType, null, it.isFlagged) }
        val links = picked.filter { it.attachmentType == AttachmentType.LINK }.map { Link(it.url) }
        val uiMapper = AttachmentsUiDataMapper()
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

    /** One row per picked file or link: its name and a button that takes it off. */
    private fun showAttachments(items: List<AttachmentUI>?) {
        val container = binding?.attachmentsContainer ?: return
        container.removeAllViews()
        items.orEmpty().forEach { item ->
            val row = LinearLayout(container.context).apply { orientation = LinearLayout.HORIZONTAL }
            row.addView(
                TextView(container.context).apply { text = item.fileName },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f),
            )
            row.addView(
                MaterialButton(container.context, null, com.google.android.material.R.attr.borderlessButtonStyle).apply {
                    text = getString(R.string.attachments_remove_button)
                    contentDescription = getString(R.string.attachments_remove, item.fileName)
                    setOnClickListener { viewModel.removeAttachment(item) }
                },
            )
            container.addView(row)
        }
    }

    private fun turnIn() {
        val response = viewModel.responseText.value.orEmpty()
        if (response.isBlank()) {
            viewModel.showError(R.string.assignment_response_required)
            return
        }
        viewModel.submitAssignment()
    }

    /** Turned in: the submitted assignment replaces this screen. */
    private fun showSubmitted() {
        viewModel.isSubmitted.value = true
        val id = viewModel.assignmentState.value.id
        findNavController().navigate(
            ViewAssignmentAction(id),
            navOptions { popUpTo(R.id.submitAssignmentFragment) { inclusive = true } },
        )
    }

    private fun onNavigationCommand(command: NavigationCommand) {
        when (command) {
            is NavigationCommand.To -> findNavController().navigate(command.directions)
            NavigationCommand.Back -> leave()
        }
    }

    /** Leaves the screen; a response that differs from the saved one is only dropped once confirmed. */
    private fun leave() {
        viewModel.checkForChanges()
        if (viewModel.hasChanges.value == true && viewModel.isLoading.value != true) {
            showConfirmDialog(requireContext(), R.string.assignment_unsaved_title, R.string.assignment_unsaved_body) {
                viewModel.deleteUnsubmittedAttachments()
                findNavController().navigateUp()
            }
        } else {
            findNavController().navigateUp()
        }
    }
}
