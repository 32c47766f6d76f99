package app.main.ui

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Each emitted sections list is mapped item by item, so an empty list yields an empty settings
 * list.
 */
internal val MainViewModel.settingsMapperSettings
    get() = mutableSections.map { sections ->
            sections.map { settingsMapper.mapToSettings(it) }
        }

// Room updates are only forwarded while the rooms destination is shown
internal val MainViewModel.roomToolbar
    get() = roomUpdates
        .filter { state.value.destination == RoomsScreen }
        .map { toolbarMapper.mapRoom(it, null) }

// Home updates are only forwarded while the home destination is shown
internal val MainViewModel.homeToolbar
    get() = homeUpdates
        .filter { state.value.destination == HomeScreen }
        .map { toolbarMapper.mapHome(it) }

/**
 * Uses the organization selected when each event arrives, so events for other organizations are
 * dropped.
 */
internal val MainViewModel.selectedOrganizationEvents
    get() = organizationEvents.filter {
        it.organizationId == quickLinksInteractor.selectedOrganization.value.data.id
    }

/**
 * Emits Unit. isTabSelected is written into state only while this flow is collected.
 */
internal val MainViewModel.tabSelectionUpdates
    get() = tabSelection.map { isTabSelected ->
        _state.update { it.copy(isTabSelected = isTabSelected) }
    }
