/*
 * State holding the loaded pages and the index of the selected link.
 */
package app.media.pages

import app.pages.model.Page
import kotlinx.collections.immutable.ImmutableList

data class PagesAvailable(

    val pages: ImmutableList<Page>,
    val currentSelectedLinkIndex: Int

): PagesState
