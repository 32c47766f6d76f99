/*
 * Stores the arguments for one settings row and passes switch, title, label, modifier and callback
 * to SettingsItem when it is invoked.
 */
package settings.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import settings.items.SettingsItem

class SettingsItemLambda(
    val switch: Boolean, val title: String, val label: String, val modifier: Modifier?, val callback: () -> Unit, val formFlags: Int
) {

    @Composable
    operator fun invoke() {
        return SettingsItem(switch, title, label, modifier, callback)
    }

}
