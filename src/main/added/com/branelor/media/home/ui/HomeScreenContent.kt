package com.branelor.media.home.ui

import androidx.lifecycle.LiveData
import feedui.HomeFeedUi
import home.NewsViewModel
import home.loadStatus
import home.schoolLogoUrl
import home.promptEvents
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/** The home screen's prompt events; each one hides the notification prompts. */
val NewsViewModel.events: SharedFlow<Any> get() = promptEvents

/** The loaded home feed; new content ends the pull-to-refresh spinner. */
val NewsViewModel.content: LiveData<HomeFeedUi> get() = homeFeedUiLiveData

/** The outcome of each feed load; it ends the spinner too. */
val NewsViewModel.status: LiveData<Any> get() = loadStatus

/** The school's logo from the feed's meta; null hides the logo. */
val NewsViewModel.logoUrl: StateFlow<String?> get() = schoolLogoUrl
