package mention

import java.util.regex.Pattern

/** A mention in a message: "@" and a name (letters, digits, '_' or '.'), e.g. "@terry.tran". */
object MentionConstants {
    @JvmField
    val REGEX_MENTIONS: Pattern = Pattern.compile("@[\\w.]+")
}
