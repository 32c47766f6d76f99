package status

/** The state of a form's load: [StatusLoading] while it loads, then [StatusSuccess] or [StatusError]. */
sealed class Status

object StatusLoading : Status()

class StatusSuccess(val data: Any?) : Status()

class StatusError(val code: Int) : Status()
