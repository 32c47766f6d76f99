package textutils

import android.text.TextUtils

/**
 * [text] with the characters that HTML gives a meaning to (&lt; &gt; &amp; quotes) written as
 * entities, so it shows as typed; null gives "".
 */
fun escapeHtml(text: String?): String = TextUtils.htmlEncode(text.orEmpty())
