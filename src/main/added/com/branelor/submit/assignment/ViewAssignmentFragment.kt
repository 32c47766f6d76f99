package com.branelor.submit.assignment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import app.forms.details.BackPressedCallback
import app.media.NavigationCommand
import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.ViewAssignmentBinding
import app.submit.assignment.ViewAssignmentClickListener
import app.submit.assignment.ViewAssignmentFragmentArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * A turned-in assignment (argument "assignmentId"): its title, due date and instructions, the
 * grade out of the assignment's points with the teacher's feedback once graded, and the student's
 * submitted response and files; a question typed at the bottom goes to the teacher as a chat
 * message about the assignment.
 */
@AndroidEntryPoint
class ViewAssignmentFragment : Hilt_ViewAssignmentFragment() {
    /** Non-null only between onCreateView and onDestroyView. */
    var binding: ViewAssignmentBinding? = null
    val viewModel: AssignmentViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewAssignmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back goes through the view model, kind 6 of the callback.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(6, this))
        val binding = binding!!
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.setNavigationOnClickListener(ViewAssignmentClickListener(this, 0))
        binding.tvInstructions.setOnClickListener { binding.tvInstructions.toggleExpansion() }
        binding.sendMessageButton.setOnClickListener { sendMessage() }
        binding.historyButton.setOnClickListener(ViewAssignmentClickListener(this, 3))

        viewModel.title.observe(viewLifecycleOwner) { title ->
            binding.root.announceForAccessibility(title)
            binding.toolbar.title = title
        }
        viewModel.assignment.observe(viewLifecycleOwner, ::showAssignment)
        viewModel.messageSent.observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() == true) {
                binding.messageInput.text = null
                showMessageStatus(getString(R.string.assignment_message_sent, viewModel.assignment.value?.teacher?.fullName.orEmpty()))
            }
        }
        viewModel.messageError.observe(viewLifecycleOwner) { event ->
            if (event?.getContentIfNotHandled() == true) {
                showMessageStatus(getString(R.string.assignment_message_error))
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.navigationCommands.collect { command ->
                    when (command) {
                        is NavigationCommand.To -> findNavController().navigate(command.directions)
                        NavigationCommand.Back -> navigateUp()
                    }
                }
            }
        }
        val assignmentId = ViewAssignmentFragmentArgs.fromBundle(requireArguments()).assignmentId
        viewModel.loadAssignment(assignmentId)
    }

    /** Sends the typed question to the assignment's teacher; the answer comes in the chat thread. */
    private fun sendMessage() {
        val binding = binding ?: return
        val message = binding.messageInput.text?.toString().orEmpty().trim()
        if (message.isEmpty()) return
        binding.sendMessageButton.isEnabled = false
        binding.messageStatus.isVisible = false
        viewModel.sendMessage(message)
    }

    private fun showMessageStatus(text: String) {
        val binding = binding ?: return
        binding.sendMessageButton.isEnabled = true
        binding.messageStatus.text = text
        binding.messageStatus.isVisible = true
    }

    fun navigateUp() {
        findNavController().navigateUp()
    }

    private fun showAssignment(assignment: AssignmentUI) {
        val binding = binding ?: return
        // The screen stays hidden until the assignment has loaded.
        binding.root.isVisible = assignment.id.isNotEmpty()
        binding.detailText.text = assignment.title
        binding.progress.text = getString(R.string.assignment_due_on, assignment.formattedDueDate)
        binding.progress.isVisible = assignment.formattedDueDate.isNotEmpty()
        binding.tvInstructions.isVisible = assignment.instructions.isNotEmpty()
        binding.tvInstructions.setExpandableText(assignment.instructions)

        val submission = assignment.submission
        // The grade shows out of the assignment's points once the teacher graded it.
        binding.subtitleText.text = if (submission.grade.isNotEmpty()) {
            String.format(getString(R.string.assignment_grade_x_compared_to_y), submission.grade, assignment.maxPoints)
        } else {
            getString(R.string.assignment_not_graded)
        }
        binding.labelText.text = submission.feedback
        binding.labelText.isVisible = submission.feedback.isNotEmpty()

        binding.turnedInText.text = if (submission.turnedIn) {
            getString(R.string.assignment_turned_in_on, submission.turnedInAt)
        } else {
            getString(R.string.assignment_not_turned_in)
        }
        binding.materialText.text = submission.content.content.ifEmpty { getString(R.string.assignment_submission_empty_text) }
        binding.filesText.text = submission.content.attachments.joinToString("\n") { it.fileName }
        binding.filesText.isVisible = submission.content.attachments.isNotEmpty()
        binding.historyButton.isVisible = submission.id.isNotEmpty()
    }
}
