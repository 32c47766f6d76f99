package collections

import app.pages.model.Page
import kotlinx.collections.immutable.ImmutableList

/** The pages that the pages screen's tabs name. */
typealias PageList = ImmutableList<Page>
