package widgets

/**
 * A text field's tap handling: [onTap] runs [action] with whether this tap repeats the previous
 * one (within 300 ms); the touch listener keeps [lastTapTime] and [isRepeatedTap].
 */
class TextFieldHolder(private val action: (Boolean) -> Unit) {
    var lastTapTime = 0L
    var isRepeatedTap = false

    fun onTap() = action(isRepeatedTap)
}
