/*
 * Marks as favourite each filtered currentSchool entry that is missing from schools, and unmarks
 * each schools entry outside that filtered set.
 */
package app.media.settings

import filter.FilterItem

suspend fun syncPermissionsSuspend(viewModel: NotificationSettingsViewModel, schools: List<FilterItem>) {
    val allSchools = viewModel.schools.value ?: emptyList()
    val favSchools = viewModel.currentSchool.value ?: emptyList()
    val schoolIds = schools.map { it.id }
    // Keeps only entries whose id appears in the given schools, so an empty list unmarks every
    // schools entry.
    val favIds = favSchools.filter { schoolIds.contains(it.id) }
    val toAdd = favIds.filter { !allSchools.contains(it) }
    for (item in toAdd) viewModel.schoolFavouriteUseCase.invoke(item.id, true)
    val toRemove = allSchools.filter { !favIds.contains(it) }
    for (item in toRemove) viewModel.schoolFavouriteUseCase.invoke(item.id, false)
}
