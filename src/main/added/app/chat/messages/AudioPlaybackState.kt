package app.chat.messages

/** What a tap on an audio attachment's play toggle does: nothing, play it, or pause it. */
enum class AudioPlaybackState { INITIAL_AUDIO, PLAY_AUDIO, PAUSE_AUDIO }
