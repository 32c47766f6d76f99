// Stand-in for a Compose toggle's state.
package toggle

import androidx.compose.runtime.MutableState

class ToggleState(val toggled: MutableState<Boolean>)
