package com.branelor.core.ui.customviews

import android.content.Context
import android.text.format.DateUtils
import android.util.AttributeSet
import com.google.android.material.textview.MaterialTextView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Text view for a time stamp: text that reads as an ISO-8601 date ("2024-05-01T10:15:00Z",
 * "2024-05-01 10:15:00", ...) shows as the time since then ("5 minutes ago", "Yesterday").
 * Any other text shows as it is.
 */
class TimeAgo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : MaterialTextView(context, attrs, defStyleAttr) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        val time = text?.let { parseTime(it.toString()) }
        val shown = if (time == null) {
            text
        } else {
            DateUtils.getRelativeTimeSpanString(
                time,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS
            )
        }
        super.setText(shown, type)
    }

    companion object {
        private val PATTERNS = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
        )
        private val ISO_START = Regex("^\\d{4}-\\d{2}-\\d{2}[T ]\\d{2}:\\d{2}")
        private val LONG_FRACTION = Regex("(\\.\\d{3})\\d+")
        private val COLON_OFFSET = Regex("([+-]\\d{2}):(\\d{2})$")

        /** Milliseconds since the epoch, or null when [value] is not a date; no zone means UTC. */
        @JvmStatic
        fun parseTime(value: String): Long? {
            val trimmed = value.trim()
            if (!ISO_START.containsMatchIn(trimmed)) return null
            val normalized = trimmed
                .replace(LONG_FRACTION, "$1")
                .replace(Regex("Z$"), "+0000")
                .replace(COLON_OFFSET, "$1$2")
            for (pattern in PATTERNS) {
                val format = SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                    isLenient = false
                }
                try {
                    return format.parse(normalized)?.time
                } catch (e: ParseException) {
                    // Try the next pattern.
                }
            }
            return null
        }
    }
}
