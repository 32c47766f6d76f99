/*
 * Handles clicks on the sections menu by index: 0 clears the current section, 1 navigates to the
 * organization screen, and any other index opens the schools bottom sheet on the parent fragment
 * manager, tagged with the dialog's class name.
 */
package app.diff

import android.view.View
import androidx.navigation.fragment.findNavController
import com.branelor.media.menu.R
import com.branelor.media.menu.ui.SectionsMenuFragment
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog

class SectionsMenuClickListener(
    private val fragment: SectionsMenuFragment,
    private val index: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (index) {
            0 -> fragment.formViewModel.clearCurrentSection()

            // The three trailing nulls pass no arguments, nav options or extras.
            1 -> fragment.findNavController().navigate(
                R.id.action_sectionsMenuFragment_to_organizationFragment,
                null,
                null,
                null
            )

            else -> {
                val manager = fragment.parentFragmentManager
                val schoolsModeDialog = SchoolsMenuBottomSheetDialog()
                schoolsModeDialog.show(manager, SchoolsMenuBottomSheetDialog::class.simpleName)
            }
        }
    }

}
