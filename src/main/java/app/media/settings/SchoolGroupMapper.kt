/*
 * Derives display data from the view model's currentSchool list: a named value for one school, and
 * a flat list with each school's header followed by its group items.
 */
package app.media.settings

import androidx.lifecycle.map
import app.ui.support.NotificationUtils
import extensions.orZero
import models.GroupItem

class SchoolGroupMapper(private val viewModel: NotificationSettingsViewModel) {

    fun schoolName(id: Long) =
        viewModel.currentSchool.map { schoolList ->
            val school = schoolList.find { it.id == id }
            // A missing school gives an empty name and an id of 0.
            NotificationUtils.createNamedValue(school?.name ?: "", school?.id.orZero())
        }

    /**
     * Example: schools A(1) and B(2) with items x(1) and y(1) give [A header, x, y]. B is skipped
     * because it has no items.
     */
    fun groupSchools(itemGroupList: List<GroupItem>): List<GroupItem> {
        val groupSchoolList = mutableListOf<GroupItem>()

        // Returns an empty list when currentSchool has no value. Repeated school ids are used only
        // once. Items whose schoolId matches no school are left out.
        viewModel.currentSchool.value?.distinctBy { it.id }?.forEach { schoolItem ->
            val filteredList = itemGroupList.filter { it.schoolId == schoolItem.id }
            if (filteredList.isNotEmpty()) {
                groupSchoolList.add(GroupItem(schoolItem.name, schoolItem.id))
                groupSchoolList.addAll(filteredList)
            }
        }
        return groupSchoolList
    }


}
