/*
 * Binds a list of Any items to one row layout, chosen once by the constructor's viewType rather
 * than per item. onCreateViewHolder inflates that layout, looks up its three required child views
 * one after another, and wraps them in a binding and holder. onBindViewHolder casts the holder and
 * item back to the matching types, then fills in text, colors and, for rewards, a remote badge
 * image. List storage and diffing come from the ListAdapter base with the callback given as
 * config, such as the two shared in the companion.
 */
package app.behavior.notes

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.behavior.model.IncentiveItem
import app.behavior.model.RewardItem
import app.diff.ItemCallbackDiff
import app.item.binding.ListviewItemBehaviorLogHistoryBinding
import app.item.binding.ListviewItemBehaviorRewardSelectionBinding
import views.ViewFinder
import com.branelor.core.ui.customviews.TimeAgo
import com.bumptech.glide.Glide
import android.view.LayoutInflater

// Shows either the incentive history (viewType 0) or the reward selection list.
class BehaviorAdapter(config: DiffUtil.ItemCallback<Any>, private val viewType: Int) :
    ListAdapter<Any, RecyclerView.ViewHolder>(
        config
    ) {

    /**
     * The viewType parameter is ignored and the constructor's viewType decides, so every row in
     * one adapter uses the same layout; getItemViewType is not overridden here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(2131558429, parent, false)
                // missingId always holds the ID currently being looked up, so the exception names
                // the first absent view; e.g. if the first two are found and the third is not, it
                // holds the third ID.
                var missingId = 2131363183
                val timeAgo = ViewFinder.findChildViewById(2131363183, view) as TimeAgo?
                if (timeAgo != null) {
                    missingId = 2131363223
                    val textViewHistoryFirst = ViewFinder.findChildViewById(2131363223, view) as AppCompatTextView?
                    if (textViewHistoryFirst != null) {
                        missingId = 2131363227
                        val textViewHistorySecond = ViewFinder.findChildViewById(2131363227, view) as AppCompatTextView?
                        if (textViewHistorySecond != null) {
                            val binding = ListviewItemBehaviorLogHistoryBinding(
                                7,
                                view as CardView,
                                timeAgo,
                                textViewHistoryFirst,
                                textViewHistorySecond
                            )
                            return HistoryViewHolder(binding)
                        }
                    }
                }
                // Reached when any of the three lookups returns null, since the binding cannot be
                // built without all of them.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                // Any viewType other than 0 lands here.
                val view = LayoutInflater.from(parent.context).inflate(2131558694, parent, false)
                // Same lookup chain as above, for the badge, title and points views.
                var missingId = 2131362538
                val imageViewBadge = ViewFinder.findChildViewById(2131362538, view) as AppCompatImageView?
                if (imageViewBadge != null) {
                    missingId = 2131363237
                    val textViewTitle = ViewFinder.findChildViewById(2131363237, view) as AppCompatTextView?
                    if (textViewTitle != null) {
                        missingId = 2131363238
                        val textViewPoints = ViewFinder.findChildViewById(2131363238, view) as AppCompatTextView?
                        if (textViewPoints != null) {
                            val binding = ListviewItemBehaviorRewardSelectionBinding(
                                8,
                                view as ConstraintLayout,
                                imageViewBadge,
                                textViewTitle,
                                textViewPoints
                            )
                            return RewardsViewHolder(binding)
                        }
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                // Both casts rely on the holder coming from the matching branch of
                // onCreateViewHolder and on the list holding only IncentiveItem; any other item
                // type throws ClassCastException.
                val vh = holder as HistoryViewHolder
                val item = getItem(position) as IncentiveItem
                val binding = vh.binding
                (binding.textViewHistoryTimeAgo as TimeAgo).text = item.timeAgo
                val text = binding.textViewHistoryFirst as AppCompatTextView
                // A type other than these three leaves the first text view with whatever text it
                // already has.
                when (item.type) {
                    "INCENTIVE_POSITIVE" -> {
                        text.text = text.context.getString(2132017996, item.amount).format()
                    }
                    "INCENTIVE_NEGATIVE" -> {
                        // Negative and reward amounts are passed as absolute values, e.g. -5
                        // becomes 5; positive amounts are passed unchanged.
                        text.text = text.context.getString(2132017892, Math.abs(item.amount)).format()
                    }
                    "INCENTIVE_REWARD" -> {
                        text.text = text.context.getString(2132018050, Math.abs(item.amount)).format()
                    }
                }
                (binding.textViewHistorySecond as AppCompatTextView).text = item.title
            }

            else -> {
                // Same cast assumption as the history branch, here for RewardsViewHolder and
                // RewardItem.
                var vh = holder as RewardsViewHolder
                var item = getItem(position) as RewardItem
                val binding = vh.binding
                val imageViewBadge = binding.imageViewBadge as AppCompatImageView
                // highlighted picks all three colors below: each view has its own color when true
                // and they share one color when false.
                val rewardAchieved = item.highlighted
                imageViewBadge.setColorFilter(
                    ContextCompat.getColor(
                        imageViewBadge.context,
                        if (rewardAchieved) 2131099713 else 2131099811
                    )
                )
                // Glide loads the URL asynchronously into the badge; the color filter set just
                // above still applies to the loaded image.
                Glide.with(imageViewBadge.context)
                    .load(item.imageUrl)
                    .centerCrop()
                    .into(imageViewBadge)

                val textViewTitle = binding.textViewTitle as AppCompatTextView
                textViewTitle.text = item.title
                textViewTitle.setTextColor(
                    ContextCompat.getColor(
                        textViewTitle.context,
                        if (rewardAchieved) 2131099743 else 2131099811
                    )
                )
                val textViewPoints = binding.textViewPoints as AppCompatTextView
                // Unlike the history branch, the amount is inserted by String.format on the raw
                // resource string rather than passed to getString.
                textViewPoints.text =
                    textViewPoints.context.getString(2132018049).format(item.amount)
                textViewPoints.setTextColor(
                    ContextCompat.getColor(
                        textViewPoints.context,
                        if (rewardAchieved) 2131099812 else 2131099811
                    )
                )
            }
        }
    }

    /**
     * Shared diff callbacks that callers can pass as the adapter's config.
     */
    companion object {
        @JvmField
        val TIME_AGO_DIFF = ItemCallbackDiff<Any>(13)

        @JvmField
        val REWARD_DIFF = ItemCallbackDiff<Any>(15)
    }
}
