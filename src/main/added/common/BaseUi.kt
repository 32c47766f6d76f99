package common

/** A value a screen reads once it is there: [Value] holds it, [None] stands for none yet. */
sealed class BaseUi<out T> {
    data class Value<out T>(val value: T) : BaseUi<T>()

    object None : BaseUi<Nothing>()
}
