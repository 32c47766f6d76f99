package app.athleticmodels

/**
 * A game of a school's athletics schedule: its event, the two teams, the score [lines], where and
 * when it is played ([date], yyyy-MM-dd) and a [note]. Upcoming games show the teams, date and venue; played ones the
 * [statusText]. [isExpanded] opens the row's buttons.
 */
data class AthleticScore(
    val eventId: Long,
    val id: String = "",
    val title: String,
    val subtitle: String,
    val lines: List<Line> = emptyList(),
    val homeName: String? = null,
    val awayName: String? = null,
    val finished: Boolean = false,
    val upcoming: Boolean = false,
    val statusText: String? = null,
    val dateLabel: String = "",
    val venue: String = "",
    val note: String? = null,
    val date: String = "",
) {
    var isExpanded: Boolean = false

    val expanded: Boolean
        get() = isExpanded

    /** One line of the score table, e.g. "Home 21 - 14 Away". */
    data class Line(val text: String)
}
