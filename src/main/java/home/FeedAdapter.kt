/*
 * Shows one RecyclerView list in one of two fixed modes, chosen by which secondary constructor is
 * called: mode 0 shows CombinedFeed items as article or news rows, and mode 1 shows DocumentEvent
 * rows followed by one loading row. getItemViewType returns a layout resource ID for each
 * position. onCreateViewHolder inflates that layout, checks that every required child view exists,
 * and wraps them in a binding. onBindViewHolder then casts the item to the type its mode implies
 * and fills that binding. Clicks on feed rows go through FeedItemCallback, which reads viewModel
 * back from this adapter.
 */
package home

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.classwork.ui.LambdaDispatcher
import classinfo.ClassInfoBinding
import app.diff.ClickDispatcher
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.android.material.textview.MaterialTextView
import dimens.toPx
import feedbinding.ApptegySwitchBinding
import holders.LoadingViewHolder
import homemodels.CombinedFeed
import homemodels.DocumentEvent
import listeners.ViewClickListener
import bindings.LoadingBinding
import newsbinding.FeedItemBinding
import utils.isNotNullOrEmpty
import views.ViewFinder
import home.NewsViewModel as ReportMessageState

/**
 * Adapter for either the home news feed ([CombinedFeed] items) or a list of
 * [DocumentEvent] items followed by a loading row.
 */
class FeedAdapter private constructor(
    // 0 = news feed, 1 = events with a trailing loading row
    val mode: Int,
    val items: List<Any?>,
    val viewModel: ReportMessageState
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * On the JVM both list types erase to plain ArrayList, so the two secondary constructors are
     * told apart by parameter order. This one takes the list first and selects mode 0.
     */
    constructor(
        list: ArrayList<CombinedFeed>,
        homeViewModel: ReportMessageState
    ) : this(0, list, homeViewModel)

    /**
     * Takes the view model first and selects mode 1, so every element of items must be a
     * DocumentEvent.
     */
    constructor(
        viewModel: ReportMessageState,
        list: ArrayList<DocumentEvent>
    ) : this(1, list, viewModel)

    /**
     * In mode 1 there is one extra row after the events. With 3 events the count is 4 and position
     * 3 is the loading row. An empty list still gives a count of 1.
     */
    override fun getItemCount(): Int =
        when (mode) {
            0 -> items.size
            else -> items.size + 1
        }

    /**
     * Layout resource IDs also serve as view types, so onCreateViewHolder can inflate directly
     * from the type it is given.
     */
    override fun getItemViewType(position: Int): Int =
        when (mode) {
            0 ->
                if ((items[position] as CombinedFeed).type == "article")
                    R.layout.news_feed_article
                else
                    R.layout.news_feed_news

            else -> {
                // position == items.size is the one extra row that getItemCount adds.
                if (position == items.size) {
                    R.layout.recycler_item_loading
                } else {
                    R.layout.item_class_info
                }
            }
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (mode) {
            0 -> {
                if (holder is ArticleViewHolder) {
                    val item = items[position] as CombinedFeed
                    // FeedItemCallback type 0 casts the value it receives to CombinedFeed and
                    // sends a NewsArticleEvent to the view model.
                    val clickListener = FeedItemCallback(this, 0)
                    val binding = holder.binding
                    (binding.container as ConstraintLayout).setOnClickListener(FeedClickListener(clickListener, item, 1))
                    val authorName = item.authorName
                    val view: View = binding.root as ConstraintLayout
                    // The row text is the author name, a separator string and the title. The spans
                    // below style it by character offset.
                    val text = authorName + " " + view.context.getString(2132017812) + " " + item.title
                    val string = SpannableString(text)
                    val value = TypedValue()
                    // Both theme attributes are resolved to style resource IDs, because
                    // TextAppearanceSpan needs a style resource rather than an attribute ID.
                    view.context.theme.resolveAttribute(2130969851, value, true)
                    val titleSpan = TextAppearanceSpan(view.context, value.resourceId)
                    val value1 = TypedValue()
                    view.context.theme.resolveAttribute(2130969845, value1, true)
                    val bodySpan = TextAppearanceSpan(view.context, value1.resourceId)
                    // With author "Ann" the name covers offsets 0 to 3, which get the title
                    // appearance, the color and the baseline shift. Offsets 3 to the end,
                    // including the separator and title, get the body appearance.
                    val length = item.authorName.length
                    string.setSpan(titleSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val color = view.context.resources.getColor(2131099744, null)
                    string.setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(bodySpan, length, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // BaselineShiftSpan moves the name by a quarter of descent plus ascent. Ascent
                    // is negative and usually larger than descent, so the name usually sits higher
                    // than the body text.
                    string.setSpan(BaselineShiftSpan(), 0, length, 0)
                    (binding.text as TextView).text = string
                    val imageUrl = item.imageUrl
                    val imageView = binding.image as ImageView
                    // Visibility is set in both branches because holders are recycled. Otherwise a
                    // row without an image could keep the image state of an earlier row.
                    if (imageUrl.isEmpty()) {
                        imageView.visibility = View.GONE
                    } else {
                        imageView.contentDescription = item.imageDescription
                        imageView.visibility = View.VISIBLE
                        // Glide loads into the ImageView asynchronously. The center crop runs
                        // before the corner rounding, whose radius is 4 passed through toPx.
                        Glide.with(view.context)
                            .load(imageUrl)
                            .transform(CenterCrop(), RoundedCorners(4.toPx()))
                            .into(imageView)
                    }
                } else if (holder is NewsViewHolder) {
                    val item = items[position] as CombinedFeed
                    // FeedItemCallback type 1 casts its value to Long instead of CombinedFeed and
                    // launches MessageCallback on the view model.
                    val clickListener = FeedItemCallback(this, 1)
                    val binding = holder.binding
                    (binding.container as ConstraintLayout).setOnClickListener(FeedClickListener(clickListener, item, 0))
                    val description = HtmlCompat.fromHtml(item.descriptionHtml, HtmlCompat.FROM_HTML_MODE_LEGACY)
                    val view: View = binding.root as ConstraintLayout
                    val separator = view.context.getString(2132017812)
                    val authorName = item.authorName
                    // Putting the Spanned into a string template keeps only its plain text. HTML
                    // formatting is therefore dropped, and only the spans set below apply.
                    val text = "$authorName $separator $description"
                    val string = SpannableString(text)
                    val value = TypedValue()
                    view.context.theme.resolveAttribute(2130969851, value, true)
                    val titleSpan = TextAppearanceSpan(view.context, value.resourceId)
                    val value1 = TypedValue()
                    view.context.theme.resolveAttribute(2130969845, value1, true)
                    val bodySpan = TextAppearanceSpan(view.context, value1.resourceId)
                    val length = authorName.length
                    string.setSpan(titleSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val color = view.context.resources.getColor(2131099744, null)
                    string.setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(bodySpan, length, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    string.setSpan(BaselineShiftSpan(), 0, length, 0)
                    (binding.text as MaterialTextView).text = string
                    val thumbnailUrl = item.thumbnailUrl
                    val imageView = binding.image as ImageView
                    if (thumbnailUrl.isEmpty()) {
                        imageView.visibility = View.GONE
                    } else {
                        imageView.contentDescription = item.imageDescription
                        imageView.visibility = View.VISIBLE
                        Glide.with(view.context)
                            .load(thumbnailUrl)
                            .transform(CenterCrop(), RoundedCorners(4.toPx()))
                            .into(imageView)
                    }
                }
            }

            else -> {
                // Holders of any other type, such as the loading row, are left unbound.
                if (holder is ClassInfoViewHolder) {
                    val item = items[position] as DocumentEvent
                    val clickListener = LambdaDispatcher(24, this)
                    val binding = holder.binding
                    val titleView = binding.titleText as TextView
                    titleView.contentDescription = item.title
                    val title = item.title
                    titleView.text = title
                    val calendarView = binding.calendarText as TextView
                    val calendarName = item.calendarName
                    // The formatted calendar string is stored as the content description and then
                    // copied as the text, so the two always match.
                    calendarView.contentDescription = calendarView.context.getString(2132017473, calendarName)
                    calendarView.text = calendarView.contentDescription
                    // The calendar line is hidden when it would only repeat the title.
                    calendarView.visibility = if (title != calendarName) View.VISIBLE else View.GONE
                    val timeView = binding.timeText as TextView
                    timeView.contentDescription = item.time
                    timeView.text = timeView.contentDescription
                    // All-day events show no time.
                    timeView.visibility = if (!item.isAllDay) View.VISIBLE else View.GONE
                    (binding.dateText as TextView).text = item.date
                    val locationView = binding.locationText as TextView
                    val location = item.location
                    locationView.text = location
                    // The location line is hidden when the location is null or empty.
                    locationView.visibility = if (location.isNotNullOrEmpty()) View.VISIBLE else View.GONE
                    (binding.container as ConstraintLayout).setOnClickListener(ClickDispatcher(26, clickListener, item))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                if (viewType == R.layout.news_feed_article) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.news_feed_article, parent, false)
                    val layout = view as ConstraintLayout
                    // missingId is updated before each lookup, so the exception names the first
                    // required view that was not found.
                    var missingId = 2131362568
                    val image = ViewFinder.findChildView(2131362568, view) as ImageView?
                    if (image != null) {
                        missingId = 2131363347
                        val text = ViewFinder.findChildView(2131363347, view) as TextView?
                        if (text != null) {
                            val binding = ApptegySwitchBinding(18, layout, layout, image, text)
                            // The article holder receives its binding through its constructor. The
                            // news and class-info holders get it assigned after construction,
                            // which must happen before onBindViewHolder reads holder.binding.
                            return ArticleViewHolder(binding)
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                // Mode 0 inflates the news layout for any view type other than the article layout.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.news_feed_news, parent, false)
                val layout = view as ConstraintLayout
                var missingId = 2131362567
                val image = ViewFinder.findChildView(2131362567, view) as ImageView?
                if (image != null) {
                    missingId = 2131363346
                    val text = ViewFinder.findChildView(2131363346, view) as MaterialTextView?
                    if (text != null) {
                        val binding = FeedItemBinding(17, layout, layout, image, text)
                        val holder = NewsViewHolder(layout)
                        holder.binding = binding
                        return holder
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }

            else -> {
                // In mode 1 every view type other than the loading layout is treated as an event
                // row.
                if (viewType != R.layout.recycler_item_loading) {
                    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_class_info, parent, false)
                    val layout = view as ConstraintLayout
                    var missingId = 2131363324
                    val locationView = ViewFinder.findChildView(2131363324, view) as TextView?
                    if (locationView != null) {
                        missingId = 2131363325
                        val dateView = ViewFinder.findChildView(2131363325, view) as TextView?
                        if (dateView != null) {
                            missingId = 2131363326
                            val calendarView = ViewFinder.findChildView(2131363326, view) as TextView?
                            if (calendarView != null) {
                                missingId = 2131363327
                                val titleView = ViewFinder.findChildView(2131363327, view) as TextView?
                                if (titleView != null) {
                                    missingId = 2131363487
                                    val timeView = ViewFinder.findChildView(2131363487, view) as TextView?
                                    if (timeView != null) {
                                        missingId = 2131363523
                                        // Required by the layout but not kept in the binding.
                                        if (ViewFinder.findChildView(2131363523, view) != null) {
                                            val binding = ClassInfoBinding(
                                                layout, layout, locationView, dateView, calendarView, titleView,
                                                timeView
                                            )
                                            val holder = ClassInfoViewHolder(layout)
                                            holder.binding = binding
                                            return holder
                                        }
                                    }
                                }
                            }
                        }
                    }
                    throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
                }
                val view = LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_loading, parent, false)
                if (view == null) {
                    throw NullPointerException("rootView")
                }
                val layout = view as ConstraintLayout
                // The LoadingBinding is built so that its apply block can attach a
                // ViewClickListener to the root. The holder itself receives only the layout.
                LoadingBinding(layout, 5).apply {
                    layout.setOnClickListener(ViewClickListener(1, this@FeedAdapter))
                }
                return LoadingViewHolder(layout)
            }
        }
    }
}
