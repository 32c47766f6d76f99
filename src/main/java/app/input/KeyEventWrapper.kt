/*
 * Wraps an Android KeyEvent so that equality, hashing and text output all come from the wrapped
 * event alone.
 */
package app.input

import android.view.KeyEvent

class KeyEventWrapper(val nativeKeyEvent: KeyEvent) {
    /**
     * Only another wrapper can be equal, so comparing against a bare KeyEvent is always false.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is KeyEventWrapper) {
            nativeKeyEvent == other.nativeKeyEvent
        } else {
            false
        }
    }

    override fun hashCode(): Int = nativeKeyEvent.hashCode()

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
    }
}
