package app.main.ui

/** A one-off effect the main view model asks the activity to carry out. */
sealed class ViewEffect {
    /** Show the home screen. */
    object Home : ViewEffect()

    /** Switch the app's language to [section]'s language tags. */
    class SetLanguage(val section: LanguageSection) : ViewEffect()

    /** Open the language screen. */
    object LanguageSelection : ViewEffect()
}

/** The language tags (e.g. "en,es") a language choice stands for. */
class LanguageSection(val languageTags: String)

/** The one-time-code entry is being submitted; the menu label stays hidden meanwhile. */
object OtpSubmitCoroutine : ViewEffect()
