package app.forms.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.imageeditor.ImageEdit
import app.media.settings.TimezoneListViewModel
import app.schools.ui.SchoolsViewModel
import app.submit.assignment.AssignmentViewModel
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import com.branelor.media.settings.ui.TimezoneListFragment
import com.branelor.submit.assignment.SubmitAssignmentFragment
import schools.MenuUiState

/** The screens' view models and members as TextChangeWatcher's kinds read them. */
fun SchoolsMenuBottomSheetDialog.getViewModel() = viewModel

/** The schools menu lists the schools to subscribe to (its search state) rather than the user's. */
val SchoolsViewModel.subscribeOnly: LiveData<Boolean> get() = MutableLiveData(uiState.value == MenuUiState.SEARCH_SCHOOL)

val CountryCodeSelectorFragment.viewModel get() = countryList

fun SubmitAssignmentFragment.getViewModel() = viewModel

/** The typed answer. */
val AssignmentViewModel.response get() = responseText

fun ImageEditorActivity.getViewModel() = viewModel

val ImageEdit.imagePath: String get() = getImagePath()

fun TimezoneListFragment.getViewModel() = viewModel

val TimezoneListViewModel.timezones get() = timeZonesFlow
