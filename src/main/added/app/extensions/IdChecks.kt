package app.extensions

/** Server ids start at 1; 0 and the negative markers (-1: none, -2: loaded) are not ids. */
fun Long.isValidId(): Boolean = this > 0L

/** Whether this string resource is one of the thread screen's failure texts. */
fun Int.isErrorResId(): Boolean = this == com.branelor.chat.R.string.app_sender_center_error_message_flagged ||
    this == com.branelor.chat.R.string.message_option_failed || this == com.branelor.chat.R.string.anon_message_bad
