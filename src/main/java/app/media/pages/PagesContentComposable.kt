/*
 * Draws a page title in a text style chosen by whether the entry is a section header: body2 for
 * headers and body1 for other pages.
 */
package app.media.pages

import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import app.pages.model.Page

object PageContentComposable {

    /**
     * Because invoke is an operator, callers invoke the object itself as a composable.
     */
    @Composable
    operator fun invoke(isSectionHeader: Boolean, page: Page) {

        val textStyle = if (isSectionHeader) {
            MaterialTheme.typography.body2
        } else {
            MaterialTheme.typography.body1
        }

        ProvideTextStyle(textStyle) {
            BasicText(page.title)
        }

    }
}
