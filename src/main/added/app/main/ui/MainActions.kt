package app.main.ui

import java.util.Locale

/** An action sent to the main screen's view model (MainViewModel.sendAction). */
interface ResponseStore

/** Load the main screen's data again from the start. */
object ReloadAction : ResponseStore

/** Refresh what the main screen shows. */
object RefreshAction : ResponseStore

/** Nothing to do. */
object NoAction : ResponseStore

/** The translations onboarding was dismissed. */
object LogoutAction : ResponseStore

/** A school was chosen in the school selection ([selection] is the chosen school's id or item). */
class SelectSchoolAction(val selection: Any?) : ResponseStore

/** The rooms area was chosen. */
object SelectRoomsAction : ResponseStore

/** Switch to the rooms view (the rooms/media switch turned to rooms). */
object RoomTypeSwitchMap : ResponseStore

/** Show the current section again (the media view). */
object Section : ResponseStore

/** The activity asks the view model to handle its pending event (the onboarding's second button). */
object MainActivityEvent : ResponseStore

/** The user chose another language. */
class LocaleChanged(val locale: Locale) : ResponseStore

/** The classroom detail screen was shown. */
object ClassroomDetailShown : ResponseStore

/** The classroom detail screen was left. */
object ClassroomDetailHidden : ResponseStore

/** A language was chosen (emitted after it was made the app's language). */
data class LanguageSelected(val language: app.language.Language)
