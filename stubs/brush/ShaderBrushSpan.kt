// Stand-in for Compose UI text's shader brush span: the brush it draws with and the size it draws at.
package brush

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ShaderBrush

class ShaderBrushSpan(val shaderBrush: ShaderBrush, val size: State<Any?>)
