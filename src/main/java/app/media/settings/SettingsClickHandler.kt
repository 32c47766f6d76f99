/*
 * Handles settings clicks and picker results in one callable class, where the integer type selects
 * the action. Types 0 and 1 and the else branch open SelectionBottomSheetDialog pickers, each
 * passing a new handler as its callback. The language picker chains to type 4, which asks for
 * confirmation through an AttachmentDialogAction. The default-school picker chains to type 2,
 * which saves the chosen id, and the organizations picker chains to type 3, which saves the chosen
 * list.
 */
package app.media.settings

import com.branelor.media.settings.ui.SettingsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import common.MainActivityConfigurationAdapter
import dialogs.AttachmentDialogAction
import filter.FilterItem
import app.language.Language

class SettingsClickHandler(
    private val fragment: SettingsFragment,
    private val type: Int,
) : (Any?) -> Unit {

    /**
     * Types 2, 3 and 4 require view to be a FilterItem, a List<FilterItem> and a Language
     * respectively; any other value fails the cast, while the picker-opening types ignore view.
     */
    override fun invoke(view: Any?) {
        when (type) {
            // Opens the default language picker
            0 -> {
                val languages = fragment.viewModel.uiState.value.languages?.toTypedArray()
                // When the language list is null, the click does nothing.
                if (languages != null) {
                    val title = fragment.getString(2132018102)
                    val currentLanguage = fragment.viewModel.uiState.value.currentLanguage
                    // Matching by name selects the current language even when it is a different
                    // Language instance; a null current language selects nothing.
                    val selectedLanguages = languages.filter { it.name == currentLanguage?.name }
                    SelectionBottomSheetDialog.show(
                        fragment.parentFragmentManager,
                        title,
                        languages,
                        selectedLanguages.toTypedArray(),
                        false,
                        true,
                        true,
                        onItemSelected = SettingsClickHandler(fragment, 4),
                    )
                }
            }

            // Opens the default school picker
            1 -> {
                val title = fragment.getString(2132018103)
                val schools = fragment.viewModel.toFilterItems(fragment.viewModel.schools)
                // Falls back to FilterItem("", 0L) when no default school is set, so the selection
                // array always has exactly one element.
                val currentDefaultSchool = fragment.viewModel.defaultSchool.value ?: FilterItem("", 0L)
                SelectionBottomSheetDialog.show(
                    fragment.parentFragmentManager,
                    title,
                    schools,
                    arrayOf(currentDefaultSchool),
                    true,
                    true,
                    onItemSelected = SettingsClickHandler(fragment, 2),
                )
            }

            2 -> {
                val school = view as FilterItem
                fragment.viewModel.setDefaultSchool(school.id)
            }

            3 -> {
                @Suppress("UNCHECKED_CAST")
                val newSchools = view as List<FilterItem>
                fragment.viewModel.updateSchools(newSchools)
            }

            // Asks for confirmation before applying the selected language
            4 -> {
                val language = view as Language
                MainActivityConfigurationAdapter.injectThemeSelector(
                    fragment.childFragmentManager,
                    fragment.requireContext().getString(2132017676),
                    fragment.requireContext().getString(2132017673),
                    2132018056,
                    2132017266,
                    AttachmentDialogAction(8, fragment, language),
                )
            }

            // Opens the organizations picker
            else -> {
                // A null or empty organizationsTitle falls back to the string resource title.
                val customTitle = fragment.viewModel.organizationsTitle.value?.takeIf { it.isNotEmpty() }
                val title = customTitle ?: fragment.getString(2132018105)
                val schools = fragment.viewModel.toFilterItems(fragment.viewModel.schools)
                val selectedOrganizations = fragment.viewModel.toFilterItems(fragment.viewModel.selectedSchools)
                // Uses onItemsSelected rather than onItemSelected, so type 3 receives the whole
                // chosen list at once.
                SelectionBottomSheetDialog.show(
                    fragment.parentFragmentManager,
                    title,
                    schools,
                    selectedOrganizations,
                    true,
                    false,
                    true,
                    onItemsSelected = SettingsClickHandler(fragment, 3),
                )
            }
        }
    }
}
