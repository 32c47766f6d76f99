/*
 * Builds the screen for reporting one chat message: the user picks a reason, may type a note, and
 * submits both to the shared ChatViewModel. The reason arrives through a radio-group listener that
 * calls onReasonChanged, which writes into the local reportState whose id comes from the
 * navigation arguments. Text changes go through updateCharCount, which refreshes the counter label
 * and queues a limit check on one shared Timer. LiveData and flow observers then drive the submit
 * button, error toasts and the return to the previous screen.
 */
package com.branelor.chat.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.widget.doOnTextChanged
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.chat.messages.CharacterLimitTask
import chat.ChatViewModel
import app.chat.messages.ReportMessageFragmentArgs
import app.chat.messages.ReportReasonListener
import app.chat.messages.ReportReasonType
import app.chat.messages.ReportMessageFragmentCollector
import app.chat.messages.ReportMessageObserver
import flowutils.bindWithLifecycleOwner
import com.branelor.chat.R
import com.branelor.chat.databinding.FragmentReportMessageBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.collectWithLifecycle as collectWith
import java.util.Timer
import reports.ReportReasonUI

@AndroidEntryPoint
class ReportMessageFragment : Hilt_ReportMessageFragment() {

    val viewModel: ChatViewModel by viewModels()
    val navArgs: ReportMessageFragmentArgs by navArgs()

    var binding: FragmentReportMessageBinding? = null
    /**
     * Holds the report being built: id is filled from navArgs in onViewCreated and reasonType by
     * onReasonChanged, and submit sends this object as it is at click time.
     */
    val reportState = ReportReasonUI(id = "", reasonType = "")
    /**
     * Created lazily by the first updateCharCount call and cancelled in onDestroy.
     */
    private var charCountTimer: Timer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentReportMessageBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Forces a new layout pass on each resume; the safe calls make it a no-op when no binding
        // exists.
        binding?.root?.requestLayout()
    }

    override fun onDestroy() {
        // Cancelling stops the timer thread and drops any limit tasks still pending. Nulling it
        // means a later updateCharCount builds a new Timer, because a cancelled Timer throws
        // IllegalStateException on schedule.
        charCountTimer?.cancel()
        charCountTimer = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.reportState.collectWith(viewLifecycleOwner) {
            // The view model's own reportState flow drives reasonSelected: any non-empty value
            // counts as a reason chosen, and an empty one clears it.
            viewModel.reasonSelected.value = it.isNotEmpty()
        }

        binding?.apply {
            // Set red asterisk in text
            val spannable = SpannableString(getString(R.string.report_message_body))
            // Colours exactly one character, the one at index 18, since the span end of 19 is
            // exclusive.
            spannable.setSpan(ForegroundColorSpan(-0x10000), 18, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvReasonLabel.text = spannable

            rgReportReason.setOnCheckedChangeListener(
                ReportReasonListener(this@ReportMessageFragment)
            )

            etReport.doOnTextChanged { text, _, _, _ ->
                updateCharCount(text?.length ?: 0)
            }

            btnSubmit.setOnClickListener {
                // Sends the fragment's reportState together with the current note text, which may
                // be empty.
                viewModel.reportMessage(reportState, etReport.text.toString())
            }

            viewModel.reportSent.observe(viewLifecycleOwner) { sent ->
                if (sent) {
                    // Clears the note before leaving so the input is empty if the screen is shown
                    // again.
                    etReport.text?.clear()
                    findNavController().navigateUp()
                }
            }
            viewModel.errorMessage.observe(viewLifecycleOwner) { message ->
                if (!message.isNullOrEmpty()) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                }
                // Re-enables submit on every error emission, including null or empty messages that
                // show no toast.
                btnSubmit.isEnabled = true
            }
            viewModel.sendEnabled.observe(viewLifecycleOwner) { btnSubmit.isEnabled = it }

            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }

            // Report says while the report is sent; how it went leads back to the thread or shows an error.
            viewModel.isLoading.observe(viewLifecycleOwner) { ReportMessageObserver(this, this@ReportMessageFragment).invoke(it) }
            viewModel.threadEvents.observe(viewLifecycleOwner) { ReportMessageObserver(this@ReportMessageFragment, this).invoke(it) }
            viewModel.screenEvents.bindWithLifecycleOwner(viewLifecycleOwner, ReportMessageFragmentCollector(this@ReportMessageFragment, null))

            // Runs on every view creation, so the report always targets the item passed in the
            // navigation arguments.
            reportState.id = navArgs.item.id
        }
    }

    /**
     * Stores the reason as its toString() form and marks a reason as selected, then re-runs the
     * counter with the current note length so the limit check also runs after a reason change.
     */
    fun onReasonChanged(reason: ReportReasonType) {
        reportState.reasonType = reason.toString()
        viewModel.reasonSelected.value = true
        binding?.etReport?.text?.let {
            updateCharCount(it.length)
        }
    }

    /**
     * Fills the format string with the current length and the fixed maximum, for example 120 and
     * 5000, then schedules a CharacterLimitTask for that length. Each call adds its own task, so
     * fast typing queues one task per change, each run 50 ms after its call.
     */
    fun updateCharCount(progress: Int) {
        binding?.tvReportCharCount?.text = String.format(
            getString(R.string.edit_advisory_text_message_length),
            progress,
            // Maximum length of a report message
            5000
        )
        // All calls share one Timer. The task runs on that timer's own background thread 50
        // ms later, not on the main thread.
        val timer = charCountTimer ?: Timer().also { charCountTimer = it }
        timer.schedule(CharacterLimitTask(viewModel, progress), 50L)
    }
}
