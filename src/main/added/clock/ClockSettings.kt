package clock

import app.auth.login.AppConfig

/** Whether the device's locale writes times on the 24-hour clock. */
class ClockSettings(val is24Hour: Boolean) {
    companion object {
        @JvmStatic
        fun current() = ClockSettings(AppConfig.current().is24HourFormat)
    }
}
