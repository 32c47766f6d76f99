/*
 * Shows the live feed list using a view model built from the application's component. onCreateView
 * inflates the binding. onViewCreated attaches the adapter and menu, stores the postId argument in
 * the view model and starts three collectors, one observer and one event collection on the view's
 * scope. onDestroyView drops the binding, and the view scope ends that work.
 */
package com.branelor.media.livefeed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import app.core.AppDependencies
import app.livefeed.LiveFeedAdapter
import app.livefeed.LiveFeedEvent
import app.livefeed.LiveFeedFlowCollector
import app.livefeed.LiveFeedMessageCollector
import app.livefeed.LiveFeedScrollCallback
import app.livefeed.LiveFeedUpdateCollector
import app.livefeed.LiveFeedViewModel
import app.ui2.ViewEventListener
import com.branelor.app.R
import com.branelor.app.application.Hilt_BlackHatApplication
import databinding.ClassInfoBinding
import kotlinx.coroutines.launch

/**
 * The live feed screen: the school's posts as cards (ClassInfoBinding's list), a tapped picture
 * opens the gallery; the no-posts text shows when the feed is empty. The toolbar's Filter (shown when
 * there are years) opens the filters sheet of the years (ViewEventListener).
 */
class LiveFeedFragment : Fragment() {
    /**
     * Built on first access from the application's component, cast to AppDependencies.
     * ViewModelProvider keeps it in this fragment's store. The access needs an attached activity,
     * because requireActivity() throws otherwise, and the application must be a
     * Hilt_BlackHatApplication.
     */
    val viewModel: LiveFeedViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createLiveFeedViewModel() }
        })[LiveFeedViewModel::class.java]
    }

    /**
     * Returns the same lazily built instance as the property.
     */
    fun viewModel(): LiveFeedViewModel = viewModel

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    var classInfoBinding: ClassInfoBinding? = null
    /**
     * Belongs to the fragment, not the view, so one adapter is reused by each new view.
     */
    val liveFeedAdapter: LiveFeedAdapter by lazy { LiveFeedAdapter(viewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ClassInfoBinding.inflate(inflater, container, false).also { classInfoBinding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on onCreateView having set the binding just before.
        val binding = classInfoBinding!!
        binding.recyclerView.adapter = liveFeedAdapter
        binding.toolbar.inflateMenu(R.menu.combined_feed_menu)
        binding.toolbar.setOnMenuItemClickListener(ViewEventListener(0, this))
        // With no arguments, or no postId among them, 0L is stored.
        viewModel.pending.count = arguments?.getLong("postId") ?: 0L
        // Work launched here is cancelled when the view is destroyed, so it never reaches a
        // cleared binding.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { LiveFeedFlowCollector(binding, this@LiveFeedFragment).collect() }
        scope.launch { LiveFeedMessageCollector(this@LiveFeedFragment).collect() }
        scope.launch { LiveFeedUpdateCollector(binding, this@LiveFeedFragment).collect() }
        // consume() hands out each value once. Null and 0L are dropped, and any other value goes
        // to LiveFeedScrollCallback kind 1.
        viewModel.uiResults.observe(viewLifecycleOwner) { event ->
            event.consume()?.takeIf { it != 0L }?.let(LiveFeedScrollCallback(this, 1))
        }
        scope.launch {
            viewModel.screenEvents.collect { event ->
                val click = event.getContentIfNotHandled() as? LiveFeedEvent.OnAttachmentClick ?: return@collect
                val images = click.item.attachments.map { it.url }
                // The position is the index of the first matching URL. For example, with URLs [a,
                // b, a] and the third attachment tapped, the position is 0. A URL that is not in
                // the list gives -1.
                findNavController().navigate(R.id.actionToGallery, bundleOf("images" to images.toTypedArray(), "position" to images.indexOf(click.attachment.url)))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that the next view gets a fresh binding.
        classInfoBinding = null
    }
}
