/*
 * Acts as one function whose behaviour the constructor's kind fixes: 2 and 3 turn a chat thread
 * into joined names or a UI model, 4 draws, 5 sets pop-up options, others log.
 */
package app.auth.login

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.navigation.PopUpToBuilder
import app.chat.domain.ChatThread
import com.branelor.chat.ui.models.ThreadUI
import logging.Logging
import text.join

/** Runs one of several small callbacks, chosen by [kind]. */
class ResultHandler(private val kind: Int) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? {
        // A value of the wrong type makes that kind's cast throw; only kinds 2 and 3 return a
        // result, the rest return Unit.
        when (kind) {
            0 -> Unit
            1 -> Unit
            2 -> return join(
                (value as ChatThread).names,
                ", "
            )
            3 -> return ThreadUI.from(value as ChatThread)
            4 -> {
                val scope = value as DrawScope
                scope.drawCircle(androidx.compose.ui.graphics.Color.Black)
            }
            5 -> {
                val it = value as PopUpToBuilder
                it.saveState = false
                it.inclusive = true
            }
            6 -> Unit
            7 -> Unit
            else -> Logging.log("DEVICE ID ${value as Long?}")
        }
        return Unit
    }
}
