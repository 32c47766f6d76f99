package app.branelor.support

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * A one-view row binding the code builds as (kind, root, content): the root is the row's only view.
 * Kind 24 is the selection sheet's section label (a MaterialTextView, [textView]); other kinds are
 * the action list's button (7) and a calendar day (17) use [content]. Built over a feed loader, it makes the combined
 * feed's pages ([feedSource]); built over a [source], the use case that reads it (the supported languages'
 * source of the settings).
 */
class GetSchoolBrandingUseCase private constructor(
    @JvmField val kind: Int,
    private val rootView: View?,
    private val text: TextView?,
    private val feed: ((Long?) -> androidx.paging.PagingSource<Int, app.feed.model.CombinedFeedItem>)?,
) : ViewBinding {
    constructor(kind: Int, rootView: View, content: TextView) : this(kind, rootView, content, null)

    /** The combined feed's pages, made by [feed] for a feed (all when null). */
    constructor(feed: (Long?) -> androidx.paging.PagingSource<Int, app.feed.model.CombinedFeedItem>) : this(-1, null, null, feed)

    var source: Any? = null
        private set

    constructor(source: documentsapi.DocumentsService) : this(-1, null, null, null) {
        this.source = source
    }

    val content: TextView get() = text!!

    /** Where a school's branding comes from, by school id; without it there is none. */
    var branding: (suspend (String) -> Any?)? = null

    /** The branding outcome of school [schoolId] (null when there is no source). */
    suspend fun getBranding(schoolId: String): Any? = branding?.invoke(schoolId)

    /** The pages of feed [feedId]. */
    fun feedSource(feedId: Long?) = feed!!(feedId)

    override fun getRoot(): View = rootView!!

    /** The row as a text view (kind 24, the section label). */
    val textView: TextView get() = content
}
