package modules

/** The user picked a school; [modules] are the modules that school offers, in menu order. */
data class SchoolSelected(
    val schoolId: Long,
    val modules: List<ModuleType> = emptyList(),
)
