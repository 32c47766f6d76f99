package settings.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import settings.items.SettingsItem

class SettingsItemLambda(
    val switch: Boolean, val title: String, val label: String, val modifier: Modifier?, val callback: () -> Unit, val formFlags: Int
) : (Composer, Int) -> Unit {

    /**
     * The changed argument is ignored. Stored formFlags, with bit 0 set, are passed through
     * updateChangedFlags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        return SettingsItem(switch, title, label, modifier, callback, composer, updateChangedFlags(formFlags or 1))
    }

}
