package schedule

/** A schedule row as ItemDiffCallback (kind 13) compares it: the same [code] is the same row. */
data class ScheduleUI(val code: String)
