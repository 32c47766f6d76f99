/*
 * Navigates to the webViewFragment destination with one of two support addresses, chosen from the
 * loading flags, after filling in fetchCurrentUserId's result.
 */
package app.media.settings

import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.branelor.media.settings.ui.SettingsFragment

suspend fun supportUrlCoroutine(fragment: SettingsFragment) {
    // The guide address is used only while loading is true and refreshing is false; every other
    // combination opens the general page.
    val url = if (fragment.viewModel.loadingState.value && !fragment.viewModel.refreshingState.value) {
        "https://support.example/kb/guide/%en/navigating-your-schools-app-RTg8EaObAw/Steps/3142868"
    } else {
        "https://support.example/kb/%en"
    }

    val navController = fragment.findNavController()
    // "%en" in the url is replaced by the value loaded from the view model
    val replacement = fragment.viewModel.fetchCurrentUserId()
    navController.navigate(
        R.id.webViewFragment, bundleOf(
            "url" to url.replace("%en", replacement),
            "title" to fragment.getString(2132017623),
        ), null, null
    )
}
