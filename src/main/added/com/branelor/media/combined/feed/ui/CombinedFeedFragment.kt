/*
 * Sets up the combined feed screen around a view model taken from the application's dependency
 * component. Once the view exists, the screen hides one list and fills the other from an adapter
 * that wraps the view model. It watches the school with two observers and starts work tied to the
 * started lifecycle. It also turns gallery events and article events into navigation. The binding
 * exists only from onCreateView to onDestroyView, and every observer and coroutine here is tied to
 * the view's lifecycle.
 */
package com.branelor.media.combined.feed.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.callbacks.MenuItemClickListener
import app.core.AppDependencies
import app.feed.ui.CallbackAdapter
import app.feed.ui.CombinedFeedAdapter
import app.feed.ui.CombinedFeedToGalleryAction
import app.feed.ui.CombinedFeedToNewsDetailsAction
import app.feed.ui.CombinedFeedViewModel
import app.feed.ui.FeedFragmentCallback
import app.feed.ui.FeedObserver
import app.feed.ui.StartedLifecycleLauncher
import app.media.PushNotificationPermissionObserver
import app.media.SearchViewModel
import com.branelor.app.R
import com.branelor.app.application.Hilt_BlackHatApplication
import databinding.ClassInfoBinding
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * The combined feed: the current school's news and posts in one list (ClassInfoBinding's feed
 * list), the notification prompt above it; a post's picture opens the gallery, an article its
 * details.
 */
class CombinedFeedFragment : Fragment() {
    /**
     * The view model is built on first access and scoped to this fragment. The initializer runs
     * only while this fragment's store holds no CombinedFeedViewModel, so a re-created view gets
     * the same instance. It needs the fragment to be attached, because requireActivity throws
     * otherwise.
     */
    val viewModel: CombinedFeedViewModel by lazy {
        val app = requireActivity().application as Hilt_BlackHatApplication
        ViewModelProvider(this, viewModelFactory {
            initializer { (app.componentManager.generatedComponent() as AppDependencies).createCombinedFeedViewModel() }
        })[CombinedFeedViewModel::class.java]
    }

    /**
     * activityViewModels gives the instance stored by the activity, which every fragment of that
     * activity asking for SearchViewModel shares.
     */
    val searchViewModel: Lazy<SearchViewModel> = activityViewModels()
    /**
     * The observer is built with the fragment and registered on its lifecycle in onViewCreated.
     */
    val pushPermissionObserver = PushNotificationPermissionObserver(this, FeedFragmentCallback(this, 0), FeedFragmentCallback(this, 0))
    /**
     * The binding is non-null only between onCreateView and onDestroyView.
     */
    var binding: ClassInfoBinding? = null
    /**
     * The adapter is built once per fragment instance and reused when the view is re-created.
     */
    val adapter: CombinedFeedAdapter by lazy { CombinedFeedAdapter(viewModel) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ClassInfoBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        lifecycle.addObserver(pushPermissionObserver)
        // onCreateView has just assigned the binding; the `!!` throws if this runs without it.
        val binding = binding!!
        // The feed is shown in rvCombineFeedList, so the layout's other list stays hidden.
        binding.recyclerView.visibility = View.GONE
        binding.rvCombineFeedList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvCombineFeedList.adapter = adapter
        binding.toolbar.inflateMenu(R.menu.combined_feed_menu)
        binding.toolbar.setOnMenuItemClickListener(MenuItemClickListener(4, this))
        // Both observers watch the same school data and are removed when the view is destroyed.
        viewModel.school.observe(viewLifecycleOwner, CallbackAdapter(0, FeedObserver(binding, this)))
        viewModel.school.observe(viewLifecycleOwner, CallbackAdapter(1, FeedObserver(this, binding)))
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { with(StartedLifecycleLauncher(binding, this@CombinedFeedFragment)) { launchWhenStarted() } }
        scope.launch {
            viewModel.gallery.sharingStarted.events.collect { findNavController().navigate(CombinedFeedToGalleryAction(it.position, it.images)) }
        }
        // receiveAsFlow hands each element of the channel to one collector only, so a re-created
        // view does not replay an article navigation that was already taken.
        scope.launch { viewModel.events.receiveAsFlow().collect { findNavController().navigate(CombinedFeedToNewsDetailsAction(it.article)) } }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps a fragment on the back stack from holding a view that no
        // longer exists.
        binding = null
    }
}
