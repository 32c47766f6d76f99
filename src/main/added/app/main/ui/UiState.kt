package app.main.ui

/**
 * The main screen's state. [viewMode] is the destination shown (rooms or media); [items] are the
 * notification sections still waiting to be routed, oldest first. [hidden] hides the rooms/media
 * switch; [showTranslations] asks for the translations onboarding dialog.
 */
data class UiState(
    val showProgress: Boolean = false,
    val showListEmptyView: Boolean = false,
    val showLoginAgain: Boolean = false,
    val isFilteringByMessages: Boolean = false,
    val viewMode: Any? = null,
    val showSectionsTitle: Boolean = false,
    val items: List<Any> = emptyList(),
    val hidden: Boolean = false,
    val showTranslations: Boolean = false,
    val isRoomsEnabled: Boolean = false,
    val isRefreshing: Boolean = false,
    // The first-screen setup (stateUpdateContinuation): done once, the unread counts shown,
    // the surveys count shown, the rooms first.
    val isVideosFragmentAvailable: Boolean = false,
    val isInfoFragmentAvailable: Boolean = false,
    val isInfoFragmentEnabled: Boolean = false,
    val isRoomFragmentEnabled: Boolean = false,
    val isTabSelected: Boolean = false,
    // The rooms account is verified; status is [State] once the screen has loaded.
    val isVerified: Boolean = false,
    val status: Any? = null,
) {
    /** The rooms view is shown. */
    val isRoomsSelected: Boolean
        get() = viewMode == SelectionAll

    val destination: Any?
        get() = viewMode

    /** The sections of [items] (notification sections waiting to be routed), as a field for Java callers. */
    @JvmField
    val sections: List<MainSection> = items.filterIsInstance<MainSection>()

    companion object {
        /**
         * Copy of [state] for Java callers: each of the first seven fields whose bit is set in
         * [mask] (bit 0 for the first) keeps the value of [state]; the others take the given value.
         */
        @JvmStatic
        fun `copy$default`(
            state: UiState,
            showProgress: Boolean,
            showListEmptyView: Boolean,
            showLoginAgain: Boolean,
            isFilteringByMessages: Boolean,
            viewMode: Any?,
            showSectionsTitle: Boolean,
            items: List<*>,
            mask: Int,
        ): UiState {
            @Suppress("UNCHECKED_CAST")
            return state.copy(
                showProgress = if (mask and 1 != 0) state.showProgress else showProgress,
                showListEmptyView = if (mask and 2 != 0) state.showListEmptyView else showListEmptyView,
                showLoginAgain = if (mask and 4 != 0) state.showLoginAgain else showLoginAgain,
                isFilteringByMessages = if (mask and 8 != 0) state.isFilteringByMessages else isFilteringByMessages,
                viewMode = if (mask and 16 != 0) state.viewMode else viewMode,
                showSectionsTitle = if (mask and 32 != 0) state.showSectionsTitle else showSectionsTitle,
                items = if (mask and 64 != 0) state.items else items as List<Any>,
            )
        }
    }
}

/** [UiState.status] of a loaded screen. */
object State
