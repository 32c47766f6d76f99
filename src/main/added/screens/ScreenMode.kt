package screens

/** How the class list is shown: signed out ([LOGIN]), or as the user's classes ([CLASSES]). */
enum class ScreenMode { LOGIN, CLASSES }
