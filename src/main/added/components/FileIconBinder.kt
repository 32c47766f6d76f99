package components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.media.pages.FileSizeHolder

/** The pages screen's header: the title over the subtitle. */
object FileIconBinder {
    @Composable
    fun Header(header: FileSizeHolder) {
        Column(Modifier.padding(16.dp, 16.dp, 16.dp, 8.dp)) {
            Text(header.title, style = MaterialTheme.typography.h6)
            Text(header.subtitle, style = MaterialTheme.typography.body2)
        }
    }

    /** The header called in compiled form (explicit composer and change flags), with its two callbacks. */
    @JvmStatic
    fun render(header: FileSizeHolder, onBack: (Any?) -> Any?, onAction: (Any?) -> Any?, composer: Composer, changed: Int) {
        composableLambdaInstance(0x4844, true, @Composable { Header(header) }).invoke(composer, changed)
    }
}
