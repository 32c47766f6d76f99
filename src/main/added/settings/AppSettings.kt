package settings

import app.auth.login.AppConfig

/** The app's settings that the date helpers read. */
object AppSettings {
    fun dateFormats(): DateFormats = DateFormats(AppConfig.current())
}

/** The patterns dates and times are shown in, from [AppConfig] (the device's 12/24-hour clock). */
class DateFormats(private val config: AppConfig) {
    fun datePattern(): String = config.datePattern

    fun timePattern(): String = config.timePattern

    fun dateTimePattern(): String = "${config.datePattern} ${config.timePattern}"

    fun fullDateTimePattern(): String = "${config.datePattern} ${config.timePattern} z"

    fun longDatePattern(): String = "EEEE, MMMM d, yyyy"
}
