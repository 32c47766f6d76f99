/*
 * Shows the news list screen. A Hilt-injected fragment's NewsViewModel feeds a RecyclerView
 * adapter that is created once in onCreate. onCreateView inflates the layout, checks each required
 * view and stores them in a nullable binding that exists only between onCreateView and
 * onDestroyView. onViewCreated then starts coroutines on the view lifecycle scope that collect the
 * view model's analytics events, UI state, loading state, notices, adapter items and lifecycle,
 * and it observes the toolbar title. These coroutines are cancelled when the view is destroyed,
 * the same point at which the binding is cleared.
 */
package com.branelor.media.news.ui

import newsbinding.NewsFragmentBinding
import views.ViewFinder
import callbacks.MenuClickListener
import decoration.OrmDividerItemDecoration
import app.news.adapter.NewsAdapter
import news.NewsViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NewsFragment : Hilt_NewsFragment() {
    /**
     * Nullable so it can be dropped in onDestroyView; view work reaches it through binding?.let.
     */
    var binding: NewsFragmentBinding? = null
    val viewModel: NewsViewModel by viewModels()
    lateinit var newsAdapter: NewsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, so it outlives views and is reattached to each new
        // RecyclerView.
        newsAdapter = NewsAdapter(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.news, container, false)
        // id holds the view that was looked up last, so a missing one can be reported
        var id = R.id.appBar
        // Same lookup pattern as the details dialog; appBar is only checked for presence and is
        // not kept.
        val root = run bind@{
            if (ViewFinder.findView(id, view) as AppBarLayout? == null) return@bind null
            val coordinatorLayout = view as CoordinatorLayout
            id = R.id.emptyStateImage
            val imageView = ViewFinder.findView(id, view) as ImageView? ?: return@bind null
            id = R.id.rvNews
            val recyclerView = ViewFinder.findView(id, view) as RecyclerView? ?: return@bind null
            id = R.id.newsSwipeRefresh
            val swipeRefreshLayout = ViewFinder.findView(id, view) as SwipeRefreshLayout? ?: return@bind null
            id = R.id.toolbar
            val toolbar = ViewFinder.findView(id, view) as MaterialToolbar? ?: return@bind null
            id = R.id.tvNewsFragmentNoPosts
            val textView = ViewFinder.findView(id, view) as MaterialTextView? ?: return@bind null
            // The binding is stored as a side effect, while the block's value is the root to
            // return.
            binding = NewsFragmentBinding(coordinatorLayout, imageView, recyclerView, swipeRefreshLayout, toolbar, textView, 1)
            coordinatorLayout
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return root
    }

    override fun onDestroyView() {
        // Detaching the adapter unregisters the RecyclerView from it, so the adapter kept by the
        // fragment does not hold on to the destroyed view.
        binding?.recyclerView?.adapter = null
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.apply {
            // Each collector runs in its own coroutine, so one that suspends does not hold back
            // the others.
            viewLifecycleOwner.lifecycleScope.launch {
                collectAnalyticsEvents()
            }
            viewLifecycleOwner.lifecycleScope.launch {
                collectUiState(::onUiState)
            }

            // onCreateView has set the binding by this point, so this block normally runs, with it
            // being the non-null binding.
            binding?.let {
                viewLifecycleOwner.lifecycleScope.launch {
                    collectIsLoading(it)
                }

                viewLifecycleOwner.lifecycleScope.launch {
                    collectNotice(it)
                }

                val dividerItemDecoration = OrmDividerItemDecoration(requireContext())
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.news_divider)
                // If the drawable cannot be loaded, the decoration keeps its own default divider.
                if (drawable != null) {
                    dividerItemDecoration.drawable = drawable
                }

                it.recyclerView.adapter = newsAdapter
                it.recyclerView.addItemDecoration(dividerItemDecoration)

                it.toolbar.menu
                it.toolbar.setOnMenuItemClickListener(MenuClickListener(10, this@NewsFragment))

                viewLifecycleOwner.lifecycleScope.launch {
                    it.collectNewsAdapterItems()
                }

                // Observing with viewLifecycleOwner stops title updates once the view is
                // destroyed.
                toolbarDisplayText.observe(viewLifecycleOwner) { title ->
                    it.toolbar.setTitle(title)
                }

                viewLifecycleOwner.lifecycleScope.launch {
                    collectLifecycle(it)
                }
            }


        }

    }

}
