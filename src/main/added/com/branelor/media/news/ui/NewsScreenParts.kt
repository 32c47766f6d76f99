package com.branelor.media.news.ui

import androidx.fragment.app.FragmentManager
import androidx.paging.PagingData
import app.news.adapter.NewsAdapterItemsCollector
import app.news.adapter.NewsAdapterListCollector
import app.news.adapter.NewsFragmentLifecycleCollector
import app.news.adapter.NewsFragmentLoadingCollector
import app.news.adapter.NewsFragmentNoticeCollector
import app.news.adapter.NewsFragmentStartedCollector
import com.branelor.media.news.ui.model.NewsUI
import kotlinx.coroutines.flow.collectLatest
import newsbinding.NewsFragmentBinding

/*
 * What the news screen collects with its view (NewsFragment.onViewCreated): each runs the
 * screen's collector of that flow until the view goes.
 */

/** The articles picked in the list, while the screen is started: each opens its details. */
suspend fun NewsFragment.collectAnalyticsEvents() = NewsFragmentStartedCollector(this).run()

/** The list's pages, each handed to [onPage]. */
suspend fun NewsFragment.collectUiState(onPage: suspend (PagingData<NewsUI>) -> Unit) = viewModel.news.collectLatest(onPage)

/** A page of the list goes to the adapter. */
suspend fun NewsFragment.onUiState(page: PagingData<NewsUI>) = NewsAdapterListCollector(this).handle(page)

/** The loading flag, on the pull-to-refresh spinner while the screen is started. */
suspend fun NewsFragment.collectIsLoading(binding: NewsFragmentBinding) = NewsFragmentLifecycleCollector(binding, this).run()

/** The notices (a failed load), each in a snackbar. */
suspend fun NewsFragment.collectNotice(binding: NewsFragmentBinding) = NewsFragmentNoticeCollector(binding, this).run()

/** The list's load states: after each load the list or the no-posts text shows (the screen is the one whose view this is). */
suspend fun NewsFragmentBinding.collectNewsAdapterItems() =
    NewsAdapterItemsCollector(this, FragmentManager.findFragment<NewsFragment>(root)).run()

/** The current section: its title and date filters. */
suspend fun NewsFragment.collectLifecycle(binding: NewsFragmentBinding) = NewsFragmentLoadingCollector(binding, this).run()
