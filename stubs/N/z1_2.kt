package N

import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * Stands in for Compose Material's TextKt as compiled code calls it from Java: [b] is Text with
 * its compiled argument list (the text and modifier are drawn; unset colours, sizes and styles
 * take the theme's).
 */
object z1_2 {
    @JvmStatic
    fun b(text: String, modifier: Modifier, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
          letterSpacing: Long, textDecoration: Any?, textAlign: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean,
          maxLines: Int, minLines: Int, onTextLayout: Any?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int, default: Int) {
        composableLambdaInstance(0x7a31, true, @androidx.compose.runtime.Composable { Text(text, modifier) }).invoke(composer, changed)
    }
}
