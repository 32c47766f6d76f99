/*
 * Plain JVM tests with no Robolectric runner: each one maps a hand-made DTO and checks the fields
 * of the resulting row.
 */
package mapper

import app.events.ui.EventDTO
import app.events.ui.EventsViewModel
import datasource.GameDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a game and an event become their rows. */
class ScoresAndEventsMappingTest {
    @Test
    fun aPlayedGameShowsItsScoreAndOneToComeItsTeams() {
        // Both scores are set (21 and 14), so the game counts as finished, shows one line per team
        // and reads "Final".
        val played = AthleticScoreMapper().map(GameDTO(7, 0, "Football", "Varsity", "2026-12-17", "Riverside High", "Lakeside", 21, 14, "Field"))
        assertEquals("Football · Varsity", played.title)
        assertEquals("Thu 17 Dec 2026", played.dateLabel)
        assertEquals(listOf("Riverside High 21", "Lakeside 14"), played.lines.map { it.text })
        assertTrue(played.finished && !played.upcoming)
        assertEquals("Final", played.statusText)

        // The home score is null, so the game is upcoming, with no score lines and no status; with
        // a null level, the title is the sport alone.
        val coming = AthleticScoreMapper().map(GameDTO(8, 9, "Soccer", null, "2026-12-20", "Riverside High", "Northside", null, 3, "Field"))
        assertEquals("Soccer", coming.title)
        assertTrue(coming.lines.isEmpty() && coming.upcoming && !coming.finished)
        assertEquals(null, coming.statusText)
    }

    @Test
    fun anEventGetsItsDaysAndTimesInTheSchoolsZone() {
        // 17:00Z falls in British Summer Time (UTC+1) in June, so the labels read 6:00 PM to 8:00
        // PM. beginTime stays the UTC instant, 2026-06-01T17:00Z = 1780333200000 ms.
        val concert = EventsViewModel.toItem(EventDTO(1, "Concert", null, "Hall", false, "2026-06-01T17:00:00Z", "2026-06-01T19:00:00Z", "Europe/London"))
        assertEquals("Mon 1 Jun", concert.startLabel)
        assertEquals("6:00 PM - 8:00 PM", concert.timeLabel)
        assertEquals(1780333200000L, concert.beginTime)

        // Without an end the event ends on its start day and has no end time (no calendar entry).
        val final = EventsViewModel.toItem(EventDTO(2, "Final", null, null, true, "2026-12-17T00:00:00Z", null, "Europe/London"))
        assertEquals(final.startLabel, final.endLabel)
        // A missing end gives an endTime of 0.
        assertEquals(0L, final.endTime)
        // A null venue becomes an empty location.
        assertFalse(final.location.isNotEmpty())
    }
}
