/* Stand-in for the Kotlin runtime's int comparison helper that the Amplitude logger calls. */
package app.animation.core

object LevelComparison {
    @JvmStatic
    fun compare(a: Int, b: Int): Int = a.compareTo(b)
}
