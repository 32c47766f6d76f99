package settings

/** Maps a section of the main screen to the settings entry that switches it on or off. */
class SettingsMapper {
    data class SettingItem(val key: String, val title: String)

    fun mapToSettings(section: Any?): SettingItem = SettingItem(section.toString(), section.toString())
}
