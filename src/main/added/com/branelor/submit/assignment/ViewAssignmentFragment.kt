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
import androidx.work.WorkManager
import app.forms.details.BackPressedCallback
import app.media.NavigationCommand
import app.submit.assignment.AssignmentCallback
import app.submit.assignment.AssignmentMessageCollector
import app.submit.assignment.AssignmentObserver
import app.submit.assignment.AssignmentStateCollector
import app.submit.assignment.AssignmentViewModel
import app.submit.assignment.ViewAssignmentBinding
import app.submit.assignment.ViewAssignmentClickListener
import app.submit.assignment.ViewAssignmentFragmentArgs
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * A turned-in assignment (argument "assignmentId"): its title, due date, files and instructions,
 * the grade out of the assignment's points with the teacher's feedback once graded, and the
 * student's submitted response and files (the first-commit AssignmentObserver kinds); a question
 * typed at the bottom goes to the teacher as a chat message about the assignment, and
 * the message threads are synced after it (AssignmentStateCollector, AssignmentMessageCollector).
 */
@AndroidEntryPoint
class ViewAssignmentFragment : Hilt_ViewAssignmentFragment() {
    /** Non-null only between onCreateView and onDestroyView. */
    var binding: ViewAssignmentBinding? = null
    val viewModel: AssignmentViewModel by viewModels()
    val workManager = lazy { AssignmentCallback(this, 0).invoke() as WorkManager }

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
        // A submitted file opens the viewer at that file (AssignmentObserver kind 5).
        binding.etlAttachments.setAttachmentClick { file ->
            viewModel.attachmentPosition.value = viewModel.attachmentsLive.value.orEmpty().indexOf(file)
        }

        viewModel.title.observe(viewLifecycleOwner, AssignmentObserver(this, 9))
        viewModel.assignment.observe(viewLifecycleOwner, AssignmentObserver(this, 0))
        viewModel.assignment.observe(viewLifecycleOwner, ::showTurnedIn)
        viewModel.errorMessage.observe(viewLifecycleOwner, AssignmentObserver(this, 1))
        viewModel.selectedPosition.observe(viewLifecycleOwner, AssignmentObserver(this, 5))
        viewModel.isLoading.observe(viewLifecycleOwner, AssignmentObserver(this, 7))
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
                launch { AssignmentStateCollector(this@ViewAssignmentFragment).collect() }
                launch { AssignmentMessageCollector(this@ViewAssignmentFragment).collect() }
                viewModel.navigationCommands.collect { command ->
                    when (command) {
                        is NavigationCommand.To -> findNavController().navigate(command.directions)
                        // Nothing is edited on this screen: back leaves it.
                        NavigationCommand.Back -> AssignmentObserver(this@ViewAssignmentFragment, 8).invoke(false)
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

    /** When the work was turned in, and the way to its history. */
    private fun showTurnedIn(assignment: AssignmentUI) {
        val binding = binding ?: return
        val submission = assignment.submission
        binding.turnedInText.isVisible = submission.turnedIn
        binding.turnedInText.text = getString(R.string.submitted_date_time, submission.turnedInDate, submission.turnedInTime)
        binding.historyButton.isVisible = submission.id.isNotEmpty()
    }
}
