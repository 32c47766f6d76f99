/*
 * Shows the organization's alias on the activity's organization switch view.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity

inline fun MainActivity.setOrganizationAlias(data: OrganizationInfo) {
    binding.organizationSwitch.setOrganizationAlias(data.organization.alias)
}
