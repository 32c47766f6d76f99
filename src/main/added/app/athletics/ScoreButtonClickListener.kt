/*
 * Picks one action by the number given at construction and runs it on a tap: a details dialog, a
 * calendar insert screen, or a note dialog. The context comes from the holder's item view at click
 * time, so the row must still be attached to a screen.
 */
package app.athletics

import android.app.AlertDialog
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import app.athleticmodels.AthleticScore
import com.branelor.app.R
import java.time.LocalDate
import java.time.ZoneId

/**
 * The buttons of an athletics row: 0 shows the game's details, 1 adds it to the phone's calendar
 * (a whole-day event on its date, at its venue), 2 shows its note.
 */
class ScoreButtonClickListener(
    private val holder: AthleticScoreViewHolder,
    private val item: AthleticScore,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val context = holder.itemView.context
        when (action) {
            // The details text joins the date label, the teams, the venue and the status on
            // separate lines, dropping any that are blank.
            0 -> AlertDialog.Builder(context)
                .setTitle(item.title)
                .setMessage(listOf(item.dateLabel, "${item.homeName} vs ${item.awayName}", item.venue, item.statusText.orEmpty())
                    .filter { it.isNotBlank() }.joinToString("\n"))
                .setPositiveButton(android.R.string.ok, null)
                .show()
            1 -> {
                // The date must be yyyy-MM-dd, or LocalDate.parse throws. The event starts at
                // midnight of that day in the device's zone, in epoch milliseconds.
                val start = LocalDate.parse(item.date).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
                // The phone's calendar app handles the insert, and the user confirms it there.
                context.startActivity(Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                    .putExtra(CalendarContract.Events.TITLE, "${item.title}: ${item.homeName} vs ${item.awayName}")
                    .putExtra(CalendarContract.Events.EVENT_LOCATION, item.venue)
                    .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                    .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start))
            }
            else -> AlertDialog.Builder(context)
                .setTitle(R.string.athletics_note)
                .setMessage(item.note)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
