package app.chat.messages

/** Maps a list's items for display. */
class ItemMapper
