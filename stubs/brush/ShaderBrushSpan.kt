// Stand-in for Compose UI text's shader brush span: the size it draws at.
package brush

import androidx.compose.runtime.State

class ShaderBrushSpan(val size: State<Any?>)
