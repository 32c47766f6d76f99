package sending

/** How many messages the screen is sending. */
class SendState(var pending: Int)
