/*
 * Binds paged AthleticScore items into rows inflated from SectionsMenuBinding, each wrapped in an
 * AthleticScoreViewHolder that also carries the view model. Items come through a PagingDataAdapter
 * that diffs them with one shared callback. onBindViewHolder rewrites every part of a row from the
 * item's flags and fields: title, score lines, matchup fields, note and buttons. Clicks on the row
 * and its three buttons go to listeners built fresh on each bind with the holder and item.
 */
package app.athletics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.diff.ItemCallbackDiff
import app.events.ui.SwitchClickListener
import app.lambda.SwitchRunnable
import databinding.SectionsMenuBinding
import androidx.paging.PagingDataAdapter
import app.athleticmodels.AthleticScore
import text.hasText
import app.utils.dpToPx

class AthleticScoreAdapter(
    val viewModel: AthleticScoresViewModel,
) : PagingDataAdapter<AthleticScore, AthleticScoreViewHolder>(diffCallback) {

    var recyclerView: RecyclerView? = null

    override fun onBindViewHolder(holder: AthleticScoreViewHolder, position: Int) {
        // getItem returns null for placeholders not yet loaded, and such rows keep whatever their
        // recycled views last showed.
        val item = getItem(position) ?: return
        val b = holder.binding

        run {
            // The calendar button is shown only for a non-zero eventId, so an eventId of 0 hides
            // it.
            b.bAddToCalendar.visibility = if (item.eventId != 0L) View.VISIBLE else View.GONE
            b.tvEventTitle.text = item.title
            b.tvSubtitle.text = item.subtitle

            // Old views are removed before rebuilding because holders are recycled, or lines from
            // an earlier item would pile up. One single-line TextView is added per score line, and
            // an empty list hides the container.
            b.llScoreLines.let { container ->
                container.removeAllViews()
                if (item.lines.isNotEmpty()) {
                    container.visibility = View.VISIBLE
                    item.lines.forEach { line ->
                        val tv = TextView(container.context)
                        tv.text = line.text
                        tv.maxLines = 1
                        tv.setTextAppearance(2132083197)
                        val lp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply {
                            // A new TextView has no layout params yet, so its top margin falls
                            // back to 0. Start and end come from this fresh params object, and
                            // each line gets an 8 dp bottom gap.
                            setMargins(marginStart, (tv.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0, marginEnd, dpToPx(8))
                        }
                        tv.layoutParams = lp
                        tv.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                        container.addView(tv)
                    }
                } else {
                    container.visibility = View.GONE
                }
            }

            // Collapsed items set the rotation back to 0, so a recycled view does not keep the
            // arrow turned 180 degrees.
            b.ivExpand.rotation = if (item.expanded) 180f else 0f

            val tv = b.tvTitle
            val awayText = item.awayName
            val homeText = item.homeName
            val isFinished = item.finished
            val isUpcoming = item.upcoming

            // The centred home-vs-away title is used only when the item is both upcoming and
            // finished and both names are non-empty. For example, home "A" and away "B" give "A
            // vs  B".
            if (isUpcoming && isFinished) {
                if (!homeText.isNullOrEmpty() && !awayText.isNullOrEmpty()) {
                    tv.textAlignment = View.TEXT_ALIGNMENT_CENTER
                    tv.text = "%s  vs  %s".format(homeText, awayText)
                    tv.post(SwitchRunnable(21, tv, item))
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.GONE
                }
            } else {
                // In every other case the title shows statusText aligned to the start, unless the
                // item is upcoming or the text is null or empty, which hides it.
                val duplicatedText = item.statusText

                var tv = tv.also {
                    if (!isUpcoming && !duplicatedText.isNullOrEmpty()) {
                        it.text = duplicatedText
                        it.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                        it.visibility = View.VISIBLE
                    } else {
                        it.visibility = View.GONE
                    }
                }

                if (isUpcoming || duplicatedText.isNullOrEmpty()) {
                    tv.visibility = View.GONE

                } else {
                    tv.text = duplicatedText
                    tv.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
                    tv.visibility = View.VISIBLE

                }
            }

            // The four matchup fields share one rule: they show only for upcoming items that are
            // not finished, so they never appear with the centred title.
            b.tvAwayName.apply {
                text = awayText
                visibility = if (isUpcoming && !isFinished) View.VISIBLE else View.GONE
            }

            b.tvDateLabel.apply {
                text = item.dateLabel
                visibility = if (isUpcoming && !isFinished) View.VISIBLE else View.GONE
            }
            b.tvHomeName.apply {
                text = homeText
                visibility = if (isUpcoming && !isFinished) View.VISIBLE else View.GONE
            }
            b.tvVenue.apply {
                text = item.venue
                visibility = if (isUpcoming && !isFinished) View.VISIBLE else View.GONE
            }




            // The note text and the note button are both shown only when hasText holds for the
            // note.
            val n = b.tvNote
            val nt = item.note
            n.text = nt
            n.visibility = if (nt.hasText) View.VISIBLE else View.GONE

            // The button group follows the same expanded flag as the arrow rotation.
            b.groupButtons.visibility = if (item.expanded) View.VISIBLE else View.GONE

            // Each button gets a new listener with the holder, the current item and its own index
            // (0, 1, 2), so a recycled view never keeps the previous item's listener.
            b.bDetails.setOnClickListener(ScoreButtonClickListener(holder, item, 0))

            b.bAddToCalendar.setOnClickListener(ScoreButtonClickListener(holder, item, 1))

            b.bNote.apply {
                setOnClickListener(ScoreButtonClickListener(holder, item, 2))
                visibility = if (nt.hasText) View.VISIBLE else View.GONE
            }

            // Here `this` is the adapter, because run is called without a receiver.
            holder.itemView.setOnClickListener(SwitchClickListener(this, item, holder, 11))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AthleticScoreViewHolder {
        // attachToParent is false because RecyclerView adds the row itself; the parent is passed
        // only so layout params resolve.
        val v = SectionsMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AthleticScoreViewHolder(v, viewModel)
    }



    companion object {
        /**
         * Kept in the companion so every adapter instance shares one callback.
         */
        val diffCallback = ItemCallbackDiff<AthleticScore>(19)
    }
}
