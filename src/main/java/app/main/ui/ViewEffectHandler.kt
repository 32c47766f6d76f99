/*
 * Carries out one-off view effects on the main activity: logs each one, sets menu visibility, then
 * navigates or changes the app language. Effects it does not list are ignored apart from the menu
 * update.
 */
package app.main.ui

import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.core.view.isVisible
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity

class ViewEffectHandler(private val activity: MainActivity) : suspend (ViewEffect) -> Unit {

    /** The form the activity builds it in: (activity, completion). */
    constructor(activity: MainActivity, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(activity)

    override suspend fun invoke(effect: ViewEffect) = handle(effect)


    suspend infix fun handle(effect: ViewEffect) {
        with(activity) {
            timber.log.Timber.Forest.d("ViewEffect: ${effect}")
            // Runs for every effect: the menu hides while an OtpSubmitCoroutine effect arrives or
            // once the activity is initialized.
            binding.tvMenu.isVisible = !(effect is OtpSubmitCoroutine || isInitialized)
            when (effect) {
                ViewEffect.Home -> {
                    navController.navigate(R.id.home)
                }

                is ViewEffect.SetLanguage -> {
                    // Parses the tag string into a locale list. Setting application locales
                    // applies app-wide and can recreate running activities.
                    val appLocale = LocaleListCompat.forLanguageTags(effect.section.languageTags)
                    AppCompatDelegate.setApplicationLocales(appLocale)
                }

                // The language screen, opened from the translations onboarding sheet.
                ViewEffect.LanguageSelection -> {
                    navController.navigate(R.id.languageSelectionFragment)
                }

                else -> {

                }
            }
        }
    }

}
