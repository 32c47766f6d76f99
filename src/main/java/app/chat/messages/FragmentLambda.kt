/*
 * Wraps one of two fragment actions as a no-argument function. Mode 0 unchecks the play button,
 * and any other mode returns the view-model factory.
 */
package app.chat.messages

import com.branelor.chat.ui.RecordAudioMessageFragment

class FragmentLambda(
    val fragment: RecordAudioMessageFragment,
    val mode: Int
) : Function0<Any> {
    override fun invoke(): Any {
        return when(mode) {
            0 -> {
                fragment.binding.audioPlayButton.isChecked = false
                Unit
            }
            else -> {
                fragment.defaultViewModelProviderFactory
            }
        }
    }
}
