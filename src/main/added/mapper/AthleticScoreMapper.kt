package mapper

import app.athleticmodels.AthleticScore
import datasource.GameDTO
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * A game as its row shows it: the sport and level as the title, the date as the subtitle; a played
 * game (both scores known) gets its score line and "Final", a game to come its teams and venue.
 */
class AthleticScoreMapper {
    fun map(game: GameDTO): AthleticScore {
        val played = game.homeScore != null && game.awayScore != null
        val date = game.date?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        val dateLabel = date?.format(DateTimeFormatter.ofPattern("EEE d MMM yyyy", Locale.US)) ?: ""
        return AthleticScore(
            eventId = game.eventId,
            id = game.id.toString(),
            title = listOfNotNull(game.sport, game.level).joinToString(" · "),
            subtitle = dateLabel,
            lines = if (played) listOf(
                AthleticScore.Line("${game.home} ${game.homeScore}"),
                AthleticScore.Line("${game.away} ${game.awayScore}"),
            ) else emptyList(),
            homeName = game.home,
            awayName = game.away,
            finished = played,
            upcoming = !played,
            statusText = if (played) "Final" else null,
            dateLabel = dateLabel,
            venue = game.venue.orEmpty(),
            note = game.note,
            date = game.date.orEmpty(),
        )
    }
}
