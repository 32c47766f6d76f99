package app.locale

/** The app's date formats for behaviour notes. */
class LocaleManager private constructor() {
    /** The pattern a note's time is written with ("May 5, 4:30 PM"). */
    val language: String = "MMM d, h:mm a"

    companion object {
        private val instance = LocaleManager()

        @JvmStatic
        fun getInstance(): LocaleManager = instance
    }
}
