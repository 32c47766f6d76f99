/*
 * A single listener class serves several buttons of the schools bottom sheet and picks its
 * behaviour by the action code given at construction. Code 0 switches the sheet into subscribe
 * mode, 1 resets its views and 2 dismisses it. Any other code launches a FavouriteUpdateCoroutine
 * in the view model's scope and then resets the views.
 */
package app.schools.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import kotlinx.coroutines.launch

class SchoolsMenuClickListener(private val dialog: SchoolsMenuBottomSheetDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // SchoolsMenuObserver reads this flag, so after the first tap it stops showing the
                // subscribe hint snackbar and the pulsing animation.
                dialog.viewModel.preferenceStore.sharedPreferences.edit().putBoolean("subscribe_to_schools_button_tapped", true).apply()
                dialog.viewModel.mutableLoading.value = true
                // Stops the animator that SchoolsMenuObserver may have created; it is null if none
                // was ever started.
                dialog.animator?.cancel()

                val binding = dialog.bottomSheetBinding
                val schoolsRecyclerView = binding.schoolElements
                val subscribeRecyclerView = binding.subscribeElements
                val cancelButton = binding.btnCancel
                val doneButton = binding.btnDone
                val selectButton = binding.btnSecondary
                val fab = binding.subscribeSchoolsButton
                val titleTV = binding.fourth

                schoolsRecyclerView.visibility = View.GONE
                subscribeRecyclerView.visibility = View.VISIBLE
                cancelButton.visibility = View.GONE
                selectButton.visibility = View.VISIBLE
                doneButton.visibility = View.VISIBLE
                fab.visibility = View.GONE
                titleTV.text = dialog.getString(2132018153)
            }
            1 -> {
                dialog.resetViews()
            }
            2 -> {
                dialog.dismiss()
            }
            else -> {
                dialog.viewModel.viewModelScope.launch(block = FavouriteUpdateCoroutine(dialog.viewModel, null))
                dialog.resetViews()
            }
        }
    }
}
