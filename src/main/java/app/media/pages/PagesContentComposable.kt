package app.media.pages

import N.B1_2
import N.z1_2
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import app.pages.model.Page

object PageContentComposable {

    @Composable
    operator fun invoke(isSectionHeader: Boolean, page: Page) {

        // Headers and ordinary pages show the same title and differ only in text style.
        val textStyle = if (isSectionHeader) {
            B1_2.b.current.j
        } else {
            B1_2.b.current.i
        }

        z1_2.a(textStyle) {
            BasicText(page.title)
        }

    }
}
