/*
 * Sets which main screen fragments are available and enabled, and where to navigate first, from
 * the quick-link availability result. The first successful call writes the flags into state and
 * sets isVideosFragmentAvailable, so later calls skip all work while that flag stays true. A
 * failed result only posts an error event. The branches then read the flags back from state to
 * choose between adding the toolbar, loading quick links, and opening rooms or a section.
 */
package app.main.ui

import extensions.orFalse
import kotlinx.coroutines.flow.update
import results.SuccessResult

internal suspend fun MainViewModel.stateUpdateContinuation() {
        when (val canShowQuicklinks = subscriptions.canShowQuicklinks()) {
            is SuccessResult -> {
                canShowQuicklinks.data.apply {
                    val isNotificationCountAvailable =
                        unreadNotificationCount.isUnreadNotificationCountAvailable
                    val isUnreadSurveyCountAvailable =
                        unreadSurveyCount.isUnreadSurveyCountAvailable
                    val isStreamAvailable = featureToggles.toggles["rooms_first_screen"].orFalse()
                    if (!state.value.isVideosFragmentAvailable) {
                        _state.update {
                            it.copy(
                                isInfoFragmentAvailable = isNotificationCountAvailable,
                                isInfoFragmentEnabled = isUnreadSurveyCountAvailable,
                                isRoomFragmentEnabled = isStreamAvailable,
                                isVideosFragmentAvailable = true
                            )
                        }
                        // Reading state.value right after update sees the flags just written. With
                        // no quick link or section ids, rooms opens only when both the info and
                        // rooms flags are on.
                        if (state.value.isInfoFragmentAvailable && quickLinkIds.isEmpty() && sectionsIds.isEmpty()) {
                            addOrReplaceToolbar()
                            if (state.value.isInfoFragmentEnabled && state.value.isRoomFragmentEnabled) {
                                navigateToDestination(true)
                                rooms()
                            }
                        } else {

                            // When the stored quick-link flag from peekContent is true, the links
                            // are loaded before the toolbar is added.
                            if (state.value.isInfoFragmentEnabled && quickLinksStore.quickLinkResult.value.data.peekContent()) {
                                quickLinksInteractor.loadQuickLinks()
                                if (state.value.isInfoFragmentAvailable) {
                                    addOrReplaceToolbar()
                                }

                                if (state.value.isRoomFragmentEnabled) {
                                    // Within this branch, rooms opens only when homeAppId is 0.
                                    if (homeAppId == 0L) {
                                        navigateToDestination(true)
                                        rooms()
                                    }
                                }
                            } else if (state.value.isInfoFragmentEnabled &&
                                !quickLinksStore.quickLinkResult.value.data.peekContent()
                            ) {
                                if (state.value.isInfoFragmentAvailable) {
                                    addOrReplaceToolbar()
                                    if (state.value.isRoomFragmentEnabled) {
                                        if (homeAppId == 0L) {
                                            navigateToDestination(true)
                                            // If navigateSection returns false, no section was
                                            // opened, so rooms is used as the fallback.
                                            if (!navigateSection()) {
                                                rooms()
                                            }
                                        }
                                    }
                                } else {
                                    // Without the info fragment, this path opens rooms even when
                                    // the rooms flag is off.
                                    navigateToDestination(true)
                                    rooms()
                                }
                            } else {
                                // Reached when the info fragment is not enabled: only the toolbar
                                // is set, with no navigation.
                                addOrReplaceToolbar()
                            }
                        }
                    }
                }
            }

            else -> {
                // string resource shown when loading the screen configuration fails
                errorEvents.postValue(2132017462)
            }
        }
    }
