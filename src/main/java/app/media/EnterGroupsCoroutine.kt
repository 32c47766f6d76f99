/*
 * Suspends to emit a fixed "Enter Groups" UiText on the host's event sink.
 */
package app.media

import ui.UiText

suspend fun enterGroups(host: NewsViewModel) {
    host.eventSink.emit(UiText("Enter Groups"))
}
