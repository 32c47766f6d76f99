/*
 * Wraps a locale holder so that equality, hashing and text all use the locale's language tag,
 * which lets two wrappers of "en-US" count as equal in sets.
 */
package app.locale2

class LocaleWrapper(
    val locale: LocaleHolder
) {
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is LocaleWrapper) return false
        if (this === other) return true
        return this.locale.locale.toLanguageTag() == other.locale.locale.toLanguageTag()
    }

    override fun hashCode(): Int {
        return locale.locale.toLanguageTag().hashCode()
    }

    override fun toString(): String {
        return locale.locale.toLanguageTag()
    }
}
