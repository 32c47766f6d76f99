/*
 * Shows details of the message passed in the navigation arguments: a title, an accessibility
 * announcement, two participant lists and a visibility icon. The binding lives from onCreateView
 * to onDestroyView. onViewCreated selects the message in the view model, attaches adapters, wires
 * click listeners and starts collectors that receive the binding.
 */
package com.branelor.chat.ui.messageinfo

import app.ui.adapters.ParticipantAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.branelor.chat.R
import dagger.hilt.android.AndroidEntryPoint
import com.branelor.chat.databinding.NewsDetailsBinding
import kotlinx.coroutines.launch
import extensions.collectWithLifecycle as collectOn
import app.chat.threaddetails.ChatViewModel
import app.chat.threaddetails.MessagesThreadDetailsFragmentArgs as MessageThreadDetailsArgs
import threaddetails.ReceiversVisibilityFlowCollector
import app.chat.threaddetails.SeenListFlowCollector
import app.chat.threaddetails.SeenVisibilityFlowCollector
import app.chat.threaddetails.SentItemFlowCollector
import app.chat.threaddetails.SentListFlowCollector
import app.chat.threaddetails.ThreadDetailsClickListener
import threaddetails.ThreadDetailsCollector

@AndroidEntryPoint
class MessagesThreadDetailsFragment : Hilt_MessagesThreadDetailsFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; onViewCreated uses it through
     * binding?.apply, which skips everything when it is null.
     */
    private var binding: NewsDetailsBinding? = null
    val viewModel by viewModels<ChatViewModel>()
    private val args by navArgs<MessageThreadDetailsArgs>()
    lateinit var adapter: ParticipantAdapter
    lateinit var adapter2: ParticipantAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return NewsDetailsBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.flowState.collectOn(viewLifecycleOwner, ThreadDetailsCollector(this, null))
        binding?.apply {
            // The argument message is selected in the view model before adapters and collectors
            // are set up.
            viewModel.selectMessage(args.item)
            // The title is the first attachment's file name, or the content when there are no
            // attachments; for example, one attachment named report.pdf gives the title
            // report.pdf.
            titleView.text = args.item.messageAttachments.let {
                if (it.isEmpty()) args.item.content else it.first().fileName
            }
            timeAgo.announceForAccessibility(getString(R.string.timeAgo_s))


            // The toolbar, back button and icon each get a ThreadDetailsClickListener that differs
            // only in the integer passed: 0, 1 or 2.
            toolbar.setNavigationOnClickListener(
                ThreadDetailsClickListener(
                    this@MessagesThreadDetailsFragment,
                    0
                )
            )
            // Both adapters use the same view model with a different boolean flag: adapter feeds
            // recyclerView and adapter2 feeds secondaryRecyclerView.
            adapter = ParticipantAdapter(viewModel, true)
            adapter2 = ParticipantAdapter(viewModel, false)
            recyclerView.adapter = adapter
            secondaryRecyclerView.adapter = adapter2

            // Inside apply, this is the binding, passed first, and the fragment is passed second;
            // the coroutine runs in the view lifecycle's scope, so it is cancelled when the view
            // is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(
                block = SentItemFlowCollector(
                    this,
                    this@MessagesThreadDetailsFragment,
                    null
                ))
            viewLifecycleOwner.lifecycleScope.launch(
                block = SeenListFlowCollector(
                    this,
                    this@MessagesThreadDetailsFragment,
                    null
                ))

            backButton.setOnClickListener(
                ThreadDetailsClickListener(
                    this@MessagesThreadDetailsFragment,
                    1
                )
            )
            viewLifecycleOwner.lifecycleScope.launch(
                block = SeenVisibilityFlowCollector(
                    this,
                    this@MessagesThreadDetailsFragment,
                    null
                )
            )
            viewLifecycleOwner.lifecycleScope.launch(
                block = SentListFlowCollector(
                    this,
                    this@MessagesThreadDetailsFragment,
                    null
                )
            )
            // The icon is chosen once from the current value of visible: true gives
            // ic_messages_eye, false gives ic_messages_secondary_eye.
            val iconId =
                if (viewModel.visible.value) R.drawable.ic_messages_eye else R.drawable.ic_messages_secondary_eye

            val drawable = ContextCompat.getDrawable(requireContext(), iconId)
            iconView.background = drawable
            iconView.setOnClickListener(ThreadDetailsClickListener(this@MessagesThreadDetailsFragment, 2))
            viewLifecycleOwner.lifecycleScope.launch(
                block = ReceiversVisibilityFlowCollector(
                    this,
                    this@MessagesThreadDetailsFragment,
                    null
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
    }
}
