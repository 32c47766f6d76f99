package com.branelor.rooms.streams.ui.announcements

import app.media.SearchViewModel

/** The main screen's search while an announcement's sheet shows: hidden (inactive) until it closes. */
fun SearchViewModel.setSearchVisible(visible: Boolean) {
    if (!visible) searchActiveState.value = false
}
