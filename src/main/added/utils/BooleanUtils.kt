package utils

import android.net.Uri
import extensions.isTrue
import extensions.orFalse

object BooleanUtils {

    /** A null flag counts as false. */
    @JvmStatic
    fun orFalse(value: Boolean?): Boolean = value.orFalse()

    /** A null flag counts as true. */
    @JvmStatic
    fun orTrue(value: Boolean?): Boolean = value ?: true

    /** True only for a non-null true. */
    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value.isTrue()

    /** Keeps null, so a missing flag stays unknown. */
    @JvmStatic
    fun of(value: Boolean?): Boolean? = value

    /**
     * The decoded value of the query parameter [name] in [url], or null when the url is null,
     * has no query part or lacks the parameter.
     */
    @JvmStatic
    fun queryParameter(url: String?, name: String): String? {
        if (url == null) return null
        val uri = Uri.parse(url)
        return if (uri.isHierarchical) uri.getQueryParameter(name) else null
    }
}
