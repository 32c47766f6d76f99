/*
 * Groups many small one-argument functions in one class, picked by the integer given at
 * construction. Each case casts the argument to the type it expects and returns a display name, a
 * flag, a sort key or a restored web state, or acts on a navigation builder or web view. A
 * selector paired with an argument of another type fails with ClassCastException. Several
 * selectors only return Unit.
 */
package app.events.ui

import android.os.Bundle
import android.webkit.WebView
import android.widget.EditText
import androidx.navigation.PopUpToBuilder
import com.branelor.chat.provider.repository.remote.models.ParticipantDTO
import com.branelor.chat.ui.models.RecipientUI
import com.branelor.notification.center.ui.models.ParticipantUI
import com.branelor.notification.center.ui.models.WardUI
import com.google.accompanist.web.WebStateSaver
import com.google.accompanist.web.WebViewState
import mappers.toItemList
import messaging.MessageThreadMode
import modules.ModuleToolbarState
import modules.ModuleType
import modules.SchoolSelected
import app.chat.domain.Participant
import strings.joinParts
import text.concatStrings

class EventsMappingLambda(private val it: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (it) {
            0 -> {
                // The nullable cast lets a missing selection become an empty list instead of
                // failing.
                val ev = p1 as SchoolSelected?
                if (ev != null) toItemList(ev) else emptyList<Any>()
            }

            1 -> {
                val ward = p1 as WardUI
                joinParts(" ", ward.firstName, " ", ward.lastName)
            }

            2 -> (p1 as ParticipantUI).fullName

            3 -> {
                val ward = p1 as WardUI
                concatStrings(ward.firstName, " ", ward.lastName)
            }

            4 -> p1 as String

            5 -> Unit

            6 -> Unit

            7 -> Unit

            8 -> (p1 as EditText).text.toString()

            9 -> (p1 as EditText).text.toString()

            10 -> {
                val map = p1 as Map<*, *>
                // Keys and values alternate in this list; an absent map entry yields null, which
                // the nullable casts accept.
                val restored = listOf("pagetitle", map["pagetitle"] as String?, "lastloaded", map["lastloaded"] as String?, "bundle", map["bundle"] as Bundle?)
                // The state's setters are the library's own: its public saver restores the
                // navigator-only state with these three values from the flat key/value list.
                val state = WebStateSaver.restore(restored) as WebViewState
                state
            }

            11 -> {
                val module = (p1 as ModuleToolbarState).module
                // Only LIVE_FEED and NEWS give true; every other module gives false.
                module == ModuleType.LIVE_FEED || module == ModuleType.NEWS
            }

            12 -> {
                val dto = p1 as ParticipantDTO
                // listOfNotNull drops a missing name part, so first "Sam" with a null last name
                // gives "Sam", and both null gives "".
                listOfNotNull(dto.firstName, dto.lastName).joinToString(" ")
            }

            13 -> {
                val participant = p1 as Participant
                listOfNotNull(participant.firstName, participant.lastName).joinToString(" ")
            }

            14 -> {
                val dto = p1 as ParticipantDTO
                concatStrings(dto.firstName, " ", dto.lastName)
            }

            15 -> {
                val dto = p1 as ParticipantDTO
                concatStrings(dto.firstName, " ", dto.lastName)
            }

            16 -> Unit

            17 -> {
                val builder = p1 as PopUpToBuilder
                // inclusive also pops the popUpTo destination itself, and saveState keeps the
                // popped entries' state for later restoring; case 18 sets only inclusive, so that
                // state is dropped.
                builder.inclusive = true
                builder.saveState = true
                Unit
            }

            18 -> {
                val builder = p1 as PopUpToBuilder
                builder.inclusive = true
                Unit
            }

            19 -> Unit

            20 -> Unit

            21 -> p1 as List<*>

            22 -> {
                val view = p1 as WebView
                // onPause pauses only this view, while pauseTimers pauses layout, parsing and
                // JavaScript timers for every WebView in the process.
                view.onPause()
                view.pauseTimers()
                Unit
            }

            23 -> Unit

            24 -> Unit

            25 -> {
                // Sort key for recipients by role string resource
                when ((p1 as RecipientUI).role) {
                    // With an ascending sort these two roles lead in this order, and all other
                    // roles share key 1 after them.
                    2132018125 -> -1
                    2132018136 -> 0
                    else -> 1
                }
            }

            26 -> (p1 as RecipientUI).fullName

            // A null mode is not ExistingThread, so null gives true.
            27 -> (p1 as MessageThreadMode?) != MessageThreadMode.ExistingThread

            28 -> Unit

            else -> {
                val view = p1 as WebView
                view.onPause()
                view.pauseTimers()
                Unit
            }
        }
    }
}
