/*
 * Tests a message's long-press options in thread 70 against a StubServer, checking both the screen
 * and the server's store. choose long-presses a row and taps an option in the options sheet.
 * options reads the offered labels and dismisses the sheet. message and flaggedBy read the store
 * under its lock. tearDown resets the app locale set by the Spanish test. The other tests check
 * that the remove-flag sheet survives activity recreation, that ChatStateCollector turns success
 * and failure into events, and which options each kind of message offers.
 */
package com.branelor.chat.ui

import app.UiSteps
import app.chat.messages.ChatStateCollector
import app.chat.messages.ErrorEvent
import app.chat.messages.MessageIdArgs
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.main.activity.MainActivity
import com.branelor.chat.ui.MessageScreens.messages
import com.branelor.chat.ui.MessageScreens.until
import com.branelor.chat.ui.models.MessageUI
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import results.FailureResult
import results.SuccessResult
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** A message's options (long press): translate and show the original, flag and remove the flag, hide and restore, delete. */
@RunWith(RobolectricTestRunner::class)
class MessageOptionsTest {
    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * The other participant's seeded message, stored as id 81.
     */
    private val terrys = "Yes please, the museum has no cafe."

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() {
        server.stop()
        // App locales are process-wide and would leak into later tests; an empty list follows the
        // system language again.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
    }

    /**
     * find gives null once a message is deleted from the store.
     */
    private fun message(id: String) = synchronized(server.store()) { server.store().find("messages", id) }

    private fun flaggedBy(id: String) = synchronized(server.store()) {
        // A message without a flagged_by array counts as flagged by no one.
        message(id)!!.getAsJsonArray("flagged_by")?.map { it.asString }.orEmpty()
    }

    /** Long-presses the message showing [text] and picks [option] in its options. */
    private fun choose(activity: MainActivity, text: String, option: String) {
        MessageScreens.row(activity, text).performLongClick()
        MessageScreens.tapIn(MessageScreens.sheet(activity, "MessageOptionsBottomSheetDialog"), option)
    }

    /** The options the sheet of the message showing [text] offers (closed again with back). */
    private fun options(activity: MainActivity, text: String): List<String> {
        MessageScreens.row(activity, text).performLongClick()
        val sheet = MessageScreens.sheet(activity, "MessageOptionsBottomSheetDialog")
        // Dismissing and idling clears this sheet, so the next long press finds a new one under
        // the same tag.
        return UiSteps.texts(sheet.requireView()).also { sheet.dismiss(); UiSteps.idleUntil { true } }
    }

    @Test
    fun translatesFlagsHidesRestoresAndDeletes() {
        // With Spanish as the app's language, Translate gives the Spanish text below.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags("es"))
        val activity = MessageScreens.openThread()
        val spanish = "Sí, por favor, el museo no tiene cafetería."

        choose(activity, terrys, "Translate")
        until("the translation shows") { spanish in messages(activity) }
        // The translated row now shows Spanish, so it is found by that text.
        choose(activity, spanish, "Show original")
        until("the original shows again") { terrys in messages(activity) }

        choose(activity, terrys, "Flag")
        // The store must list id 100 as the flagger of message 81, and the row must show its flag
        // label.
        until("the message is flagged") { flaggedBy("81") == listOf("100") && "Flagged for review" in messages(activity) }
        choose(activity, terrys, "Hide")
        // A hidden message's row shows a placeholder, which the next step addresses it by.
        until("the message is removed") { "Message removed" in messages(activity) && MessageScreens.toast() == "The message was hidden." }
        choose(activity, "Message removed", "Restore")
        // Restoring brings the text back and also clears the flag label.
        until("the message is back") { terrys in messages(activity) && "Flagged for review" !in messages(activity) }
        assertEquals("The message was restored.", MessageScreens.toast())

        choose(activity, terrys, "Flag")
        until("flagged again") { "Flagged for review" in messages(activity) }
        choose(activity, terrys, "Remove flag")
        // Removing a flag asks for confirmation in a second sheet with the same label.
        MessageScreens.tapIn(MessageScreens.sheet(activity, "RemoveMessageFlagBottomSheetDialog"), "Remove flag")
        until("the flag is removed") { flaggedBy("81").isEmpty() && MessageScreens.toast() == "The flag was removed." }

        val mine = "Hello, will Sam need a packed lunch on Friday?"
        choose(activity, mine, "Delete")
        until("the own message is deleted") { mine !in messages(activity) }
        // Deleting removes the user's own message (id 80) from the server's store, not only from
        // the screen.
        assertNull(message("80"))
        assertEquals("The message was deleted.", MessageScreens.toast())
    }

    @Test
    fun theRemoveFlagSheetStillWorksOnceTheScreenTurns() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = MessageScreens.openThread(controller)
        // Waits until the stub server is idle and has been quiet for over 500 ms, so recreation
        // does not interrupt loads still running.
        until("the thread's loads have settled") { !server.busy() && server.quietMillis() > 500 }
        choose(activity, terrys, "Flag")
        until("flagged") { "Flagged for review" in messages(activity) }
        choose(activity, terrys, "Remove flag")
        MessageScreens.sheet(activity, "RemoveMessageFlagBottomSheetDialog")
        // recreate destroys and rebuilds the activity as a configuration change does, so the sheet
        // is looked up again in the new activity.
        val turned = controller.recreate().get()
        MessageScreens.tapIn(MessageScreens.sheet(turned, "RemoveMessageFlagBottomSheetDialog"), "Remove flag")
        // The confirmation from the recreated sheet must still reach the server.
        until("the flag is removed") { flaggedBy("81").isEmpty() }
    }

    @Test
    fun aRemovedFlagIsToldAsTheMessageAFailureAsAnError() {
        val activity = MessageScreens.openThread()
        val viewModel = (MessageScreens.screen(activity) as MessagesThreadFragment).viewModel
        // Calls the collector directly with a success result, skipping the options sheet.
        val message = MessageUI(id = "81")
        ChatStateCollector(message, null, viewModel).invoke(SuccessResult(Unit), null)
        UiSteps.idleUntil { true }
        // Success posts the message's id as MessageIdArgs.
        assertEquals("81", (viewModel.messageEvents.value as MessageIdArgs).messageId)
        ChatStateCollector(message, null, viewModel).invoke(FailureResult(Unit), null)
        UiSteps.idleUntil { true }
        // Failure posts ErrorEvent instead of the id.
        assertEquals(ErrorEvent, viewModel.messageEvents.value)
    }

    @Test
    fun offersWhatFitsTheMessage() {
        val activity = MessageScreens.openThread()
        // Someone else's message: report, flag, translate; one's own: delete only.
        assertEquals(listOf("Report", "Flag", "Translate"), options(activity, terrys))
        // The user's own message offers only Delete.
        assertEquals(listOf("Delete"), options(activity, "Hello, will Sam need a packed lunch on Friday?"))

        // No translation into the app's language (English): the message says it couldn't be translated.
        choose(activity, terrys, "Translate")
        // Under the default English locale, asking for a translation is expected to show this
        // notice in place of a translation.
        until("no translation") { "We couldn't translate this message." in messages(activity) }
        // A translated message offers only Report and its original.
        assertEquals(listOf("Report", "Show original"), options(activity, "We couldn't translate this message."))
    }
}
