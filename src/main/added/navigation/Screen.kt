package navigation

/** The screens whose badges the app follows. */
enum class Screen { STREAM }
