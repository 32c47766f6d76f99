/*
 * Shows the message list for the class held in classesRepository, and asks the repository to
 * refresh that class's messages when the fragment is created. onCreateView creates and keeps the
 * binding, and onDestroyView clears it. onViewCreated does all the wiring while the binding
 * exists: the redirect and title flows, an adapter that auto-scrolls, a tinted divider, the back
 * button and navigation events, and three coroutines in the view's lifecycle scope. These
 * coroutines share the fragment, the binding and one layout manager. A fragment result sent under
 * a fixed key calls viewModel.listingAPI().
 */
package com.branelor.chat.ui

import app.ui.adapters.MessageListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branelor.chat.R
import events.EventObserver
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ClassInfoBinding as ClassworksFragmentListingMessagesBinding
import decorations.VerticalLineDivider
import flowutils.bindWithLifecycleOwner
import flowutils.observeWithLifecycle
import kotlinx.coroutines.launch
import app.chat.messages.ThreadViewModelImpl as ChatThreadViewModel
import app.chat.messages.MessagesListCollector
import app.chat.messages.MessagesPagingLoader
import app.chat.messages.messagesListScrollJob
import app.chat.messages.observeMessages
import app.chat.messages.refreshMessages
import app.chat.messages.TitleTextCollector

@AndroidEntryPoint
class MessagesListFragment : Hilt_MessagesListFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView, so every use goes through a safe call.
     */
    var binding: ClassworksFragmentListingMessagesBinding? = null

    /**
     * Assigned in onViewCreated, so reading it earlier throws
     * UninitializedPropertyAccessException. A new adapter is built each time the view is
     * recreated.
     */
    lateinit var adapter: MessageListAdapter

    /**
     * Public, and the fragment itself is passed to the paging helper, so that helper can see this
     * flag.
     */
    var hasPendingScroll: Boolean = false

    val viewModel by viewModels<ChatThreadViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the class state's current value once, at creation, so a later change of class does
        // not trigger another refresh here.
        val classId = viewModel.classesRepository.classState.value.data.id
        viewModel.repository.refreshMessages(classId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = ClassworksFragmentListingMessagesBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference while the fragment may stay alive on the back stack, so a
        // destroyed view is not kept.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so collection stops when the view is destroyed.
        viewModel.chatRedirectSharedFlow.bindWithLifecycleOwner(viewLifecycleOwner, MessagesListCollector(this, null))
        binding?.apply {
            root.announceForAccessibility(getString(R.string.messages_title))
            viewModel.userName.observeWithLifecycle(
                viewLifecycleOwner,
                collector = TitleTextCollector(this, null),
            )
            adapter = MessageListAdapter(viewModel).apply {
                registerAdapterDataObserver(
                    object : RecyclerView.AdapterDataObserver() {
                        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                            super.onItemRangeInserted(positionStart, itemCount)
                            // Scrolls to the last item after every insert. For example, inserting
                            // 5 items into 15 gives itemCount 20 and a scroll to position 19.
                            recyclerView.smoothScrollToPosition(this@MessagesListFragment.adapter.itemCount - 1)
                        }
                    },
                )
            }
            // The list, the paging loader and the scroll job all share this one instance, so they
            // read the same positions.
            val layoutManager = LinearLayoutManager(requireActivity())
            recyclerView.apply {
                this.layoutManager = layoutManager
                // getDrawable can return null, and then no drawable is assigned to the divider.
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_messaging)
                addItemDecoration(
                    VerticalLineDivider(requireActivity()).apply {
                        drawable?.let {
                            DrawableCompat.setTint(
                                it,
                                ResourcesCompat.getColor(this@MessagesListFragment.resources, R.color.white, null),
                            )
                            this.drawable = it
                        }
                    },
                )

                // Qualified with the fragment so the fragment's adapter is the one assigned to the
                // RecyclerView.
                adapter = this@MessagesListFragment.adapter
            }

            button.setOnClickListener { viewModel.backButton() }
            // Each NavDirections delivered through state is passed to the nav controller.
            viewModel.state.observe(
                viewLifecycleOwner,
                EventObserver { directions: NavDirections -> findNavController().navigate(directions) },
            )
            // The threads, 20 a page; the thread a notification names (chatThreadId) opens.
            viewLifecycleOwner.lifecycleScope.launch {
                // Set before the loader runs, so the flag is already on when the loader starts.
                hasPendingScroll = true
                // Builds the loader and then invokes it as a function inside this coroutine.
                MessagesPagingLoader(this@MessagesListFragment, layoutManager, this@apply)()
            }
            // Tied to the view lifecycle, so room updates are collected only while the view exists.
            viewModel.rooms.observeWithLifecycle(
                viewLifecycleOwner,
                collector = { refreshMessages(this@MessagesListFragment, it) },
            )
            viewLifecycleOwner.lifecycleScope.launch {
                // Runs in its own coroutine, so it does not wait for the loader above. Both are
                // cancelled with the view.
                messagesListScrollJob(this@MessagesListFragment, layoutManager, this@apply)
            }
            // The empty-list texts and the progress follow the list's loads.
            viewLifecycleOwner.lifecycleScope.launch { observeMessages(this@MessagesListFragment, this@apply) }

            // Any result under this key reloads the listing. The bundle is ignored.
            setFragmentResultListener("messages_list_fragment_key") { _, _ ->
                viewModel.listingAPI()
            }
        }
    }
}
