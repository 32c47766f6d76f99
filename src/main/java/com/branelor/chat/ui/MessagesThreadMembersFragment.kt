/*
 * Shows the members of one message thread in a RecipientAdapter. onCreate loads the recipients for
 * the threadId taken from the navigation arguments. onViewCreated binds screen events, passes each
 * recipients list to the adapter and routes the toolbar's navigation click to the back handler.
 * The binding lives from onCreateView until onDestroyView.
 */
package com.branelor.chat.ui

import app.ui.adapters.RecipientAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import flowutils.bindWithLifecycleOwner
import app.chat.messages.MembersCollector
import app.chat.messages.MessagesThreadMembersFragmentArgs
import app.chat.messages.MessagesThreadViewModel
import app.ui.binding.ToolbarLayoutBinding

@AndroidEntryPoint
class MessagesThreadMembersFragment : Hilt_MessagesThreadMembersFragment() {
    /**
     * Null outside the view's lifetime. The safe calls below skip setup when it is null.
     */
    var binding: ToolbarLayoutBinding? = null
    private val args: MessagesThreadMembersFragmentArgs by navArgs()
    private val viewModel by viewModels<MessagesThreadViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Done in onCreate, so the load runs once per fragment instance and not again when the
        // view is recreated.
        viewModel.loadRecipients(args.threadId)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ToolbarLayoutBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.screenEvents.bindWithLifecycleOwner(viewLifecycleOwner, MembersCollector(this, null))
        val adapter = RecipientAdapter()
        // Each emitted list replaces the adapter's contents. The observer is tied to the view, so
        // it ends when the view does.
        viewModel.recipients.observe(viewLifecycleOwner, Observer { adapter.submitList(it) })

        binding?.contentContainer?.adapter = adapter
        binding?.contentWrapper?.setNavigationOnClickListener { viewModel.backButton() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
