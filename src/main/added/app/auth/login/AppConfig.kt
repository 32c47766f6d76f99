package app.auth.login

import android.content.Context
import dagger.hilt.android.flags.FragmentGetContextFix
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * How dates and times are shown: dates as "MMM d, yyyy" (e.g. "Mar 4, 2024") and times on the
 * 24-hour clock when the device's locale writes times that way.
 */
class AppConfig(val is24HourFormat: Boolean) {

    val datePattern: String = "MMM d, yyyy"

    /** The pattern of a date written for the user; the same as [datePattern]. */
    val dateFormat: String
        get() = datePattern

    val timePattern: String = if (is24HourFormat) "HH:mm" else "h:mm a"

    companion object {

        /** Server timestamps as they arrive; the fraction is cut to milliseconds first. */
        private val serverPatterns = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd",
        )

        private val longFraction = Regex("""(\.\d{3})\d+""")

        @JvmStatic
        fun current(): AppConfig {
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
            val pattern = (timeFormat as? SimpleDateFormat)?.toPattern().orEmpty()
            return AppConfig(pattern.contains('H'))
        }

        @JvmStatic
        fun get(): AppConfig = current()

        /**
         * A server timestamp (e.g. "2024-03-04T10:00:00Z") as a date in the device's zone, e.g.
         * "Mar 4, 2024". Text that is not a timestamp is returned unchanged; null gives "".
         */
        @JvmStatic
        fun formatDate(timestamp: String?): String {
            if (timestamp.isNullOrBlank()) return ""
            val date = parseTimestamp(timestamp) ?: return timestamp
            return SimpleDateFormat(current().datePattern, Locale.getDefault()).format(date)
        }

        /**
         * Reads a server timestamp: with a zone ("Z", "+02:00") it is read in that zone, without
         * one in zone. Null when it fits none of the server's forms.
         */
        @JvmStatic
        @JvmOverloads
        fun parseTimestamp(timestamp: String?, zone: TimeZone = TimeZone.getTimeZone("UTC")): Date? {
            if (timestamp.isNullOrBlank()) return null
            val text = longFraction.replaceFirst(timestamp.trim(), "$1")
            for (pattern in serverPatterns) {
                val parser = SimpleDateFormat(pattern, Locale.US)
                parser.timeZone = zone
                try {
                    return parser.parse(text)
                } catch (_: ParseException) {
                }
            }
            return null
        }

        /**
         * Whether Hilt's fix for Fragment.getContext() after the fragment is removed is turned
         * off for this application (it is on unless the app says otherwise).
         */
        @JvmStatic
        fun hasBaseContext(context: Context): Boolean =
            FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

        /** The same flag as [hasBaseContext], under the name the login fragments use. */
        @JvmStatic
        fun needsWrap(context: Context): Boolean =
            FragmentGetContextFix.isFragmentGetContextFixDisabled(context)

        // Attachment rows
        /**
         * Shows the icon of [attachment]'s kind (document, sheet, slides, image, video, audio,
         * link, else a plain file) in [imageView]; the kind comes from its MIME type.
         */
        @JvmStatic
        fun bindAttachmentIcon(imageView: android.widget.ImageView, attachment: com.branelor.attachments.ui.models.AttachmentUI) {
            val icon = when (app.documents.DocumentType.fromMimeType(attachment.mimeType)) {
                app.documents.DocumentType.PDF -> com.branelor.app.R.drawable.ic_attachment_pdf
                app.documents.DocumentType.IMAGE -> com.branelor.app.R.drawable.ic_attachment_image
                app.documents.DocumentType.VIDEO -> com.branelor.app.R.drawable.ic_attachment_video
                app.documents.DocumentType.LINK -> com.branelor.app.R.drawable.ic_attachment_link
                else -> com.branelor.app.R.drawable.ic_attachment_file
            }
            imageView.setImageResource(icon)
        }
    }
}
