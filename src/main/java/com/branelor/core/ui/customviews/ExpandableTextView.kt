package com.branelor.core.ui.customviews

import app.classwork.ui.TextClickDispatcher
import app.ui.listeners.ExpandableHtmlTagHandler
import app.ui.listeners.HeightAnimatorListener
import app.ui.listeners.HeightAnimatorUpdateListener
import app.ui.listeners.SeeMoreRunnable
import app.ui.listeners.UrlClickableSpan
import callbacks.Callback
import linkify.LinkSpec
import linkify.LinkifyHelper
import movement.LinkMovementHandler
import patterns.LinkifyPatterns
import text.StringUtils
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.text.HtmlCompat
import com.google.android.material.textview.MaterialTextView
import java.util.Collections

/**
 * Text view that shows HTML text limited to the layout's maxLines and expands or collapses by
 * animating its height.
 */
@SuppressLint("CustomViewStyleable")
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    private lateinit var fullText: SpannableStringBuilder
    private var isExpandable = false
    var isCollapsed = true
    private val maxCollapsedLines: Int
    /**
     * Fixed pixel height used as the collapsed end of both animations until the collapsed
     * height has been measured.
     */
    private val collapsedHeight = 224
    private var measuredCollapsedHeight = collapsedHeight
    private val expandInterpolator = AccelerateDecelerateInterpolator()
    private val collapseInterpolator = AccelerateDecelerateInterpolator()
    private val animationDuration = 250L

    init {
        movementMethod = LinkMovementHandler().apply {
            clickListener = TextClickDispatcher(24, this@ExpandableTextView)
        }
        // Captures the maxLines set in XML. toggleExpansion later sets maxLines to MAX_VALUE, so
        // this keeps the collapsed count.
        maxCollapsedLines = maxLines
    }

    fun setExpandableText(text: CharSequence) {
        // The short form leaves showSeeMore and seeMore at their defaults.
        setExpandableText(text, true, true)
    }

    fun setExpandableText(
        expandableText: CharSequence,
        expandable: Boolean = true,
        linkifyLinks: Boolean = true,
        showSeeMore: Boolean = true,
        seeMore: Callback = { Unit }
    ) {
        // A one-element array serves as a mutable index shared with the tag handler.
        val idx = intArrayOf(0)
        val htmlTaggedText = HtmlCompat.fromHtml(expandableText.toString(), 0, null, ExpandableHtmlTagHandler(expandableText, idx))
        fullText = SpannableStringBuilder(htmlTaggedText)
        if (linkifyLinks) {
            // From Android P on, the platform Linkify handles this. Older releases collect web and
            // email matches, resolve overlaps, and then add the spans.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Linkify.addLinks(fullText, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
            } else {
                val spans = fullText.getSpans(0, fullText.length, URLSpan::class.java)
                // Removes the spans in reverse order of the array.
                for (i in spans.indices.reversed()) {
                    fullText.removeSpan(spans[i])
                }
                val links = ArrayList<LinkSpec>()
                LinkifyHelper.gatherLinks(links, fullText, LinkifyPatterns.webUrl, arrayOf("http://", "https://", "rtsp://"), Linkify.sUrlMatchFilter)
                LinkifyHelper.gatherLinks(links, fullText, LinkifyPatterns.email, arrayOf("mailto:"), null)
                for (span in fullText.getSpans(0, fullText.length, URLSpan::class.java)) {
                    LinkSpec().apply {
                        this.span = span
                        start = fullText.getSpanStart(span)
                        end = fullText.getSpanEnd(span)
                        links.add(this)
                    }
                }
                // Sorted by spanOrder so each link only needs comparing with its neighbor.
                Collections.sort(links, LinkifyHelper.spanOrder)
                var linkIndex = 0
                // After a removal the index does not advance, so the new neighbor is compared with
                // the same link.
                while (linkIndex < links.size - 1) {
                    val currentLink = links[linkIndex]
                    val nextLink = links[linkIndex + 1]
                    // Of two overlapping links, the enclosed or shorter one is dropped; equal lengths are both kept
                    val removeIndex = when {
                        // Links that do not overlap are kept, e.g. [0,10) and [10,15).
                        currentLink.start > nextLink.start || currentLink.end <= nextLink.start -> -1
                        // A link enclosed by the current one is dropped, e.g. [5,10) inside
                        // [0,20).
                        nextLink.end <= currentLink.end -> linkIndex + 1
                        currentLink.end - currentLink.start > nextLink.end - nextLink.start -> linkIndex + 1
                        currentLink.end - currentLink.start < nextLink.end - nextLink.start -> linkIndex
                        else -> -1
                    }
                    if (removeIndex != -1) {
                        (links.removeAt(removeIndex)).span?.let {
                            fullText.removeSpan(it)
                        }
                    } else {
                        linkIndex++
                    }
                }
                if (links.size != 0) {
                    for (link in links) {
                        // Only newly matched links, which have no span yet, get a new URLSpan.
                        if (link.span == null) {
                            val url = link.url
                            val start = link.start
                            val end = link.end
                            fullText.setSpan(URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
            }
        }

        // Anchors from the HTML are replaced by UrlClickableSpan over the same range. Positions
        // are read from htmlTaggedText, whose text fullText copies.
        for (span in htmlTaggedText.getSpans(0, htmlTaggedText.length, URLSpan::class.java)) {
            val start = htmlTaggedText.getSpanStart(span)
            val end = htmlTaggedText.getSpanEnd(span)
            fullText.removeSpan(span)
            fullText.setSpan(
                UrlClickableSpan(this, span.url),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        text = StringUtils.toCharSequence(fullText)
        isExpandable = expandable
        // Deferred with post so SeeMoreRunnable runs after the new text has gone through layout.
        post(SeeMoreRunnable(seeMore, this, expandable, showSeeMore))
    }

    fun toggleExpansion() {
        if (isExpandable) {
            if (isCollapsed) {
                if (isExpandable) {
                    measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    measuredCollapsedHeight = measuredHeight
                    // Lifting maxLines and restoring fullText in place of the ellipsized text
                    // makes the next measure give the full expanded height.
                    maxLines = Integer.MAX_VALUE
                    text = fullText
                    measure(
                        MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    )
                    // Grows from the measured collapsed height to the full measured height.
                    val ad = ValueAnimator.ofInt(measuredCollapsedHeight, measuredHeight).apply {
                        addUpdateListener(HeightAnimatorUpdateListener(this@ExpandableTextView, 1))
                        addListener(HeightAnimatorListener(this@ExpandableTextView, 1))
                        interpolator = expandInterpolator
                        duration = animationDuration
                    }
                    ad.start()
                }
            } else if (isExpandable) {
                // Shrinks from the current measured height back to the measured collapsed height.
                val ad = ValueAnimator.ofInt(measuredHeight, measuredCollapsedHeight).apply {
                    addUpdateListener(HeightAnimatorUpdateListener(this@ExpandableTextView, 0))
                    addListener(HeightAnimatorListener(this@ExpandableTextView, 0))
                    interpolator = collapseInterpolator
                    duration = animationDuration
                }
                ad.start()
            }
            // The flag flips when the animation starts, not when it ends.
            isCollapsed = !isCollapsed
        }
    }

    fun ellipsizeText() {
        if (isExpandable) {
            // Needs a laid-out view and maxCollapsedLines of at least 1. Three characters are
            // trimmed for "...", e.g. a visible end of 120 keeps 117 characters. Negative results
            // are clamped to 0.
            val lastVisibleCharOfCollapsedText = layout.getLineVisibleEnd(maxCollapsedLines - 1)
            text = SpannableStringBuilder(fullText.subSequence(0, (lastVisibleCharOfCollapsedText - 3).takeIf { it >= 0 } ?: 0)).append("...")
        }
    }

    /**
     * A maxLines of 0 while collapsed forces the height to 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            widthMeasureSpec,
            if (maxCollapsedLines == 0 && isCollapsed) MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY)
            else heightMeasureSpec
        )
    }
}
