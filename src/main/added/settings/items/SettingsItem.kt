package settings.items

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import sk.LocaleOption

/** A settings row: [title] over [label], checked when [switch]; a tap calls [callback]. */
@Composable
fun SettingsItem(switch: Boolean, title: String, label: String, modifier: Modifier?, callback: () -> Unit) {
    Box(modifier ?: Modifier) {
        LocaleOption(switch, title, label, callback)
    }
}
