package modules

/** What the toolbar shows: the module currently on screen. */
data class ModuleToolbarState(val module: ModuleType)
