/*
 * Writes a search query into the search text view, or the search-for-a-student string when the
 * query is empty.
 */
package app.media.settings

import com.branelor.media.settings.R
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import app.media.settings.FormV2DetailsBinding

suspend fun setHintTextSuspend(
    value: String,
    binding: FormV2DetailsBinding,
    fragment: NotificationsSettingsFragment
) {
    binding.searchQueryText.text = value.takeIf { it.length > 0 } ?: fragment.getString(R.string.search_for_a_student)
}
