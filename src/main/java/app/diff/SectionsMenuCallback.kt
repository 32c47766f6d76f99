/*
 * Reacts to values from the sections menu. Index 0 takes a newly chosen school, refreshes the
 * fragment's forms and starts observing them. Other indices take the school list, show or hide the
 * organizations section and feed the organization adapter.
 */
package app.diff

import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.branelor.media.menu.ui.SectionsMenuFragment
import databinding.FragmentSectionsMenuBinding
import analytics.tasks.isNullOrEmptyList
import kotlinx.coroutines.launch
import app.schools.model.School
import analytics.tasks.AppUtils

class SectionsMenuCallback(
    private val binding: FragmentSectionsMenuBinding,
    private val fragment: SectionsMenuFragment,
    private val index: Int,
) : (Any?) -> Unit {

    // index 0 handles a newly selected school, any other index the list of organizations
    override fun invoke(value: Any?) {
        when (index) {
            0 -> {
                val school = value as School
                binding.tvSchoolTitle.text = school.name
                binding.tvSchoolName.text = school.name

                val schools = fragment.organizationViewModel.schools.value
                // True only if a non-organization school with the same name is in the loaded list;
                // a null list yields false through the == true comparison.
                fragment.isSchoolSelected =
                    schools?.any { it.name == school.name && !it.isOrganization } == true

                fragment.formViewModel.refreshForms()
                // Launched in the view lifecycle scope so collection stops with the fragment's
                // view.
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.observeForms()
                }
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val orgs = value as List<School>?

                binding.tvMyOrganizationsTitle.isVisible = !orgs.isNullOrEmptyList()
                binding.clSelectClassWrapper.isVisible = !orgs.isNullOrEmptyList()

                if (orgs.isNullOrEmptyList()) {
                    binding.tvMediaMenuMenuTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        topMargin = AppUtils.dpToPx(24)
                    }
                }

                // A null list becomes empty, and only organization entries reach the adapter.
                fragment.organizationAdapter.submitList(orgs.orEmpty().filter { it.isOrganization })
            }
        }
    }

}
