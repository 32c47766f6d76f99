/*
 * Tests attaching files to a message through the attachments sheet, under Robolectric against a
 * StubServer. Files are created in a per-test TemporaryFolder. uploads() filters the store's
 * chat_threads uploads and lastMessage reads thread 70's newest stored message, both under the
 * store's lock. One test picks a PNG and a PDF, closes the sheet, removes the picture from the
 * send box, sends, and checks the message's attachment ids. The other picks an .exe and expects it
 * refused with nothing uploaded.
 */
package com.branelor.chat.ui

import app.UiSteps
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.application.BlackHatApplication
import com.branelor.attachments.AttachmentsBottomSheetDialog
import app.UiSteps.idleUntil
import app.UiSteps.texts
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/** Files picked for a message are uploaded, shown in the send box, removed there, and sent with the message. */
@RunWith(RobolectricTestRunner::class)
class MessageFilesTest {
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var server: StubServer
    private val app: BlackHatApplication get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        server = StubServer.start(0)
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The store's lock is held because the stub server writes to it from its own threads.
     */
    private fun uploads(): List<JsonObject> = synchronized(server.store()) { server.store().where("uploads", "context", "chat_threads") }

    /**
     * last() throws if the thread has no stored message yet.
     */
    private fun lastMessage(): JsonObject = synchronized(server.store()) { server.store().where("messages", "thread_id", "70").last() }

    @Test
    fun picksTwoFilesRemovesOneAndSendsTheOther() {
        val activity = SendBoxSteps.openThread()
        val thread = SendBoxSteps.threadScreen(activity)
        activity.findViewById<View>(R.id.uploadImagesBtn).performClick()
        // The attachments sheet is registered in the thread's parent manager under the literal tag
        // "javaClass".
        idleUntil { thread.parentFragmentManager.findFragmentByTag("javaClass") != null }
        val sheet = thread.parentFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
        // withIndex counts 0 then 1, so the sheet should read "1 of 20…" after the PNG and "2 of
        // 20…" after the PDF.
        for ((count, name) in listOf("museum.png", "permission-slip.pdf").withIndex()) {
            sheet.binding.bDocument.performClick()
            SendBoxSteps.pickFile(activity, SendBoxSteps.file(folder.root, name))
            val added = "${count + 1} of 20 attachments added"
            idleUntil { sheet.binding.tvLimit.text.toString() == added }
            assertEquals(added, sheet.binding.tvLimit.text.toString())
        }
        sheet.binding.bClose.performClick()
        // Closing the sheet puts the PDF in the documents list and the picture in the images list.
        idleUntil { "permission-slip.pdf" in texts(activity.findViewById(R.id.documentsList)) }
        val pictures = activity.findViewById<RecyclerView>(R.id.imagesList)
        idleUntil { pictures.childCount == 1 }
        assertEquals(1, pictures.childCount)

        // The picture is removed from the message, and its upload from the service.
        pictures.getChildAt(0).findViewById<View>(R.id.attachmentPreviewButton).performClick()
        // Removing the preview must also delete the PNG's upload record on the server.
        idleUntil { uploads().none { it.get("file_name").asString == "museum.png" } }
        // The images list hides once its last item is gone.
        idleUntil { pictures.visibility == View.GONE }

        SendBoxSteps.send(activity, "Here is the signed slip.")
        // A lambda, so each call reads the list's current texts.
        val messages = { texts(activity.findViewById(R.id.messagesRecyclerView)) }
        idleUntil { "Here is the signed slip." in messages() && "permission-slip.pdf" in messages() }
        // single with a predicate also fails if the PDF was uploaded more than once.
        val slip = uploads().single { it.get("file_name").asString == "permission-slip.pdf" }
        // Only the PDF's id is sent; the removed picture is not.
        assertEquals(listOf(slip.get("id").asString), lastMessage().getAsJsonArray("attachment_ids").map { it.asString })
        assertTrue(messages().toString(), messages().containsAll(listOf("You", "Here is the signed slip.", "permission-slip.pdf")))
        // The box is empty again.
        idleUntil { activity.findViewById<View>(R.id.documentsList).visibility == View.GONE }
        // The documents list is hidden again once the message has gone out with the file.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.documentsList).visibility)
    }

    @Test
    fun aFileTypeThatCantBeSentIsRefused() {
        val activity = SendBoxSteps.openThread()
        val thread = SendBoxSteps.threadScreen(activity)
        activity.findViewById<View>(R.id.uploadImagesBtn).performClick()
        idleUntil { thread.parentFragmentManager.findFragmentByTag("javaClass") != null }
        val sheet = thread.parentFragmentManager.findFragmentByTag("javaClass") as AttachmentsBottomSheetDialog
        sheet.binding.bDocument.performClick()
        SendBoxSteps.pickFile(activity, SendBoxSteps.file(folder.root, "setup.exe"))
        // The sheet's root view's rootView is its whole window, where the refusal text is
        // expected.
        idleUntil { "This type of file can't be attached." in texts(sheet.binding.root.rootView) }
        // A refused file must never be uploaded or reach the send box.
        assertTrue(uploads().isEmpty())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.documentsList).visibility)
    }
}
