package patterns

import androidx.core.util.PatternsCompat
import java.util.regex.Pattern

/** Patterns for finding links in free text. */
object LinkifyPatterns {
    val webUrl: Pattern = PatternsCompat.AUTOLINK_WEB_URL
    val email: Pattern = PatternsCompat.AUTOLINK_EMAIL_ADDRESS
}
