package monitoring

/** Something that has a name to report. */
interface NameProvider {
    fun getName(): String
}
