/*
 * Shows a bottom sheet that confirms removing a flag from a message in a thread. The sheet holds
 * no logic of its own: its button and the back key only report to the thread's view model. The
 * sheet closes when that view model emits navigationState, and any pending navigation is carried
 * out first.
 */
package com.branelor.chat.ui

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.chat.messages.ChatViewModel as MessagesThreadViewModel2
import com.branelor.chat.ui.models.MessageUI
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import dagger.hilt.android.AndroidEntryPoint
import databinding.BlockRemoveBottomSheetBinding

@AndroidEntryPoint
class RemoveMessageFlagBottomSheetDialog() : Hilt_RemoveMessageFlagBottomSheetDialog() {

    lateinit var message: MessageUI
    private lateinit var binding: BlockRemoveBottomSheetBinding
    /**
     * Either set by whoever creates the sheet or, if still unset, taken from the parent fragment
     * in onViewCreated. The parent must then be a MessagesThreadFragment, or the cast throws.
     */
    lateinit var viewModel: MessagesThreadViewModel2

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v: View = layoutInflater.inflate(R.layout.block_remove_bottom_sheet, container, false)
        // Tracks the id being looked up, so the error below names the first view that is missing.
        var int = R.id.button
        val button: MaterialButton? = v.findViewById(int)
        if (button != null) {
            int = R.id.remove_message_title
            val remove_message_title: TextView? = v.findViewById(int)
            if (remove_message_title != null) {
                int = R.id.item_news_test_1
                val item_news_test_1: TextView? = v.findViewById(int)
                if (item_news_test_1 != null) {
                    binding = BlockRemoveBottomSheetBinding(
                        v as ConstraintLayout,
                        button
                    )
                    return binding.root
                }
            }
        }
        val name: String = v.resources.getResourceName(int)
        throw NullPointerException("Missing required view with ID: $name")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A sheet the fragment manager brings back (a turned screen) takes the thread screen's view model.
        if (!::viewModel.isInitialized) viewModel = (requireParentFragment() as MessagesThreadFragment).viewModel
        (dialog)?.setCanceledOnTouchOutside(true)
        // The click only notifies the view model; the sheet closes through the navigationState
        // observer, not here.
        binding.button.setOnClickListener {
            viewModel.onRemoveFlagButtonClicked()
        }

        // Every emission dismisses the sheet; navigate runs only when getContentIfNotHandled
        // returns non-null content.
        viewModel.navigationState.observe(
            viewLifecycleOwner
        ) {
            it.getContentIfNotHandled()?.let { viewModel.navigate(it) }
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast relies on the base dialog fragment creating a BottomSheetDialog; the behavior
        // used below comes from it.
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog)
            .apply {
                setOnShowListener {
                    // Expanded as soon as it is shown, so the whole sheet is visible without
                    // dragging.
                    behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
                // Consumes every back release and only reports the cancel to the view model; the
                // key handler itself does not dismiss the sheet.
                setOnKeyListener { _, keyCode, event ->
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && !event.isCanceled) {
                        viewModel.onRemoveFlagBottomSheetCancelled()
                        true
                    } else {
                        false
                    }
                }
            }
    }
}
