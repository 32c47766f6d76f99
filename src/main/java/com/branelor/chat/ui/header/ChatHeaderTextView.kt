/*
 * Shows a thread's name in a header and, when it overflows the allowed lines, rewrites it as the
 * names that fit plus a formatted count of the rest. setChatThread stores the thread and sets its
 * full name as the text. onMeasure then shortens that text and styles the kept names and the count
 * with separate spans.
 */
package com.branelor.chat.ui.header

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.branelor.chat.R
import com.branelor.chat.ui.models.ThreadUI
import extensions.orZero

class ChatHeaderTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attributeSet, defStyle) {
    private val spannableBuilder = SpannableStringBuilder()
    private val primaryStyleSpan = TextAppearanceSpan(context, R.style.threadDetail_primaryName)
    private val secondaryStyleSpan = TextAppearanceSpan(context, R.style.threadDetail_secondaryName)
    /**
     * Starts as the ellipsis character, then holds the count suffix of the last truncation (empty
     * when none was counted); its width is reserved on each line before the names are shortened.
     */
    private var ellipsisText: String = defaultEllipsis.toString()

    private var chatThread: ThreadUI? = null

    private val defaultEllipsis: Char
        get() = '…'

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val viewWidth =
            measuredWidth - compoundPaddingLeft - compoundPaddingRight
        // ellipsize measures a single line, so the widths of all lines are summed here and the
        // check below only tells whether the text overflows.
        val twoLineMaxWidth = maxLines * viewWidth.toFloat()
        val string = TextUtils.ellipsize(text, paint, twoLineMaxWidth, ellipsize).toString()
        if (string != text.toString()) {
            // Not every name fits: keep the ones that do and append a count of the rest
            val ellipsisSize =
                maxLines * (viewWidth.toFloat() - paint.measureText(ellipsisText))
            val primaryName =
                TextUtils.ellipsize(text, paint, ellipsisSize, ellipsize)
            // For example, threadName "Ann, Bob, Cat, Dan" and a 9-character primaryName give the
            // substring " Cat, Dan", which splits into 2, so remainingCount is 2.
            val remainingCount: Int? = if (primaryName.length < chatThread?.threadName()?.length.orZero()) {
                chatThread?.threadName()
                    ?.substring(primaryName.length, chatThread?.threadName()?.length.orZero())
                    ?.split(",")
                    ?.size
            } else {
                null
            }
            ellipsisText =
                String.format(context.getString(R.string.threadDetail_secondaryName), remainingCount)
                    .takeIf { remainingCount != null } ?: ""
            // When primaryName has no ellipsis this is 0, so the secondary style then covers the
            // whole text.
            val primaryNamesEnd =
                primaryName.indexOf(defaultEllipsis) + 1
            spannableBuilder.clear()
            spannableBuilder.append(primaryName).append(ellipsisText)
            spannableBuilder.setSpan(
                primaryStyleSpan,
                0,
                primaryNamesEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannableBuilder.setSpan(
                secondaryStyleSpan,
                primaryNamesEnd,
                spannableBuilder.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            isFocusable = true
            text = spannableBuilder
        }
    }

    fun setChatThread(item: ThreadUI?) {
        // Stored before the text so a later measure pass counts names from this same thread.
        this.chatThread = item
        // The header shows the thread's name (its members' names when it has none of its own).
        text = item?.threadName().orEmpty()
    }
}
