package web

/** What a web screen shows around its page; a new screen starts in [DEFAULT]. */
enum class UiState {
    DEFAULT,
}
