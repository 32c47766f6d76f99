package messages

/** The thread was opened from a channel's pin. */
object ChannelPinEvent
