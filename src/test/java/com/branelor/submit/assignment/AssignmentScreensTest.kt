/*
 * Serves the assignment API from a JDK HttpServer on a loopback port and drives MainActivity
 * against it. startServer registers handlers for one assignment, the profile, the school thread
 * lookup and thread messages. Those handlers record posted submissions and messages into lists the
 * tests read. assignmentJson holds the assignment the server returns; a POST rewrites it, and a
 * test may replace it before opening a screen. open navigates to a destination with assignmentId
 * 7, and waitFor alternates running the main looper with short sleeps until a probe gives a value,
 * because handlers run on the server's own threads.
 */
package com.branelor.submit.assignment

import android.os.Looper
import android.preference.PreferenceManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/**
 * The assignment screens against a small in-test assignments service: a response typed on the
 * submit screen is turned in and the submitted assignment opens; a graded one shows its grade.
 */
@RunWith(RobolectricTestRunner::class)
class AssignmentScreensTest {
    private lateinit var server: HttpServer
    private val submitted = mutableListOf<String>()
    private val messages = mutableListOf<String>()
    /**
     * Volatile because the handler thread rewrites it while the test thread reads and replaces it.
     */
    @Volatile private var assignmentJson = assignment(turnedIn = false, response = "", grade = "")

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // HttpServer matches contexts by path prefix, so this handler also answers any longer path
        // under assignment 7.
        server.createContext("/api/v1/assignments/7") { exchange ->
            val body = if (exchange.requestMethod == "POST") {
                val request = exchange.requestBody.readBytes().decodeToString()
                submitted += request
                // Pulls the response string out of the POST body; a body without that field makes
                // !! throw inside the handler.
                val response = Regex("\"response\":\"([^\"]*)\"").find(request)!!.groupValues[1]
                // Later GETs return the assignment as turned in with this text, which is what the
                // view screen shows after submitting.
                assignmentJson = assignment(turnedIn = true, response = response, grade = "")
                """{"id":"s1","turned_in":true,"content":{"content":"$response"}}"""
            } else {
                assignmentJson
            }
            val bytes = body.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.createContext("/api/v1/me/profile") { it.answer(200, """{"id":"101","name":"Sam"}""") }
        // No thread with the teacher yet: the app opens one, then sends into it.
        server.createContext("/api/v1/schools") { exchange ->
            if (exchange.requestURI.path.endsWith("/find")) exchange.answer(404, "{}") else exchange.answer(200, """{"id":"t1"}""")
        }
        server.createContext("/api/v1/threads/t1/messages") { exchange ->
            messages += exchange.requestBody.readBytes().decodeToString()
            exchange.answer(200, """{"id":"m1"}""")
        }
        server.start()
        val context = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Clears stored preferences so nothing from an earlier run survives, and points both base
        // URLs at this server; commit writes before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear()
            .putString("api_url", "http://127.0.0.1:${server.address.port}/")
            .putString("auth_url", "http://127.0.0.1:${server.address.port}/").commit()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aTypedResponseIsTurnedInAndTheSubmittedWorkOpens() {
        val activity = open(R.id.submitAssignmentFragment)
        // The first waitFor returns the fragment itself; the second only waits until the title
        // from the JSON is bound.
        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        waitFor { submit.binding?.labelTwo?.text?.toString()?.takeIf { it == "Essay" } }

        submit.binding!!.inputView.setText("My answer")
        submit.binding!!.bCreate.performClick()
        // Turned in, the main button takes the work back; "View submission" opens the submitted work.
        waitFor { submit.binding?.bCreate?.text?.toString()?.takeIf { it == "Unsubmit" } }
        // bCancel leads to the view screen, which loads the rewritten assignmentJson.
        submit.binding!!.bCancel.performClick()

        val view = waitFor { activity.current() as? ViewAssignmentFragment }
        waitFor { view.binding?.materialText?.text?.toString()?.takeIf { it == "My answer" } }
        // single also proves the screen sent exactly one POST.
        assertTrue(submitted.single().contains("\"response\":\"My answer\""))
        assertEquals(R.id.viewAssignmentFragment, activity.navController.currentDestination?.id)
    }

    @Test
    fun aGradedAssignmentShowsItsGradeTakesAQuestionAndBackLeavesIt() {
        // Set before open, so the very first GET already returns the graded version.
        assignmentJson = assignment(turnedIn = true, response = "Done", grade = "8", feedback = "Well argued")
        val activity = open(R.id.viewAssignmentFragment)
        val view = waitFor { activity.current() as? ViewAssignmentFragment }
        // The grade 8 and max_points 10 from the JSON are shown together as "8 / 10".
        waitFor { view.binding?.subtitleText?.text?.toString()?.takeIf { it == "8 / 10" } }
        assertEquals("Well argued", view.binding!!.labelText.text.toString())
        assertEquals("Graded", view.binding!!.bOptions.text.toString())
        assertEquals("Done", view.binding!!.materialText.text.toString())

        view.binding!!.messageInput.setText("Can I add a source?")
        view.binding!!.sendMessageButton.performClick()
        // The status line names the teacher from the first and last name in the JSON.
        waitFor { view.binding?.messageStatus?.text?.toString()?.takeIf { it == "Message sent to Tess Teacher" } }
        // The message carries the assignment as a typed resource holding its id and the question
        // text.
        assertTrue(messages.single().contains("\"resource\":{\"id\":\"7\",\"text\":\"Can I add a source?\",\"type\":\"RESOURCE_TYPE_ASSIGNMENT\"}"))

        view.viewModel.onBackPressed()
        // Passes once the destination is anything other than the view screen.
        waitFor { activity.navController.currentDestination?.id?.takeIf { it != R.id.viewAssignmentFragment } }
    }

    @Test
    fun theSubmitScreenShowsTheQuestionCard() {
        val activity = open(R.id.submitAssignmentFragment)
        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        waitFor { submit.binding?.labelTwo?.text?.toString()?.takeIf { it == "Essay" } }
        assertTrue(submit.binding!!.questionCard.binding.cardQuestion.isShown)
    }

    @Test
    fun aQuestionTypedInTheOpenedCardGoesToTheTeacher() {
        val activity = open(R.id.submitAssignmentFragment)
        val submit = waitFor { activity.current() as? SubmitAssignmentFragment }
        waitFor { submit.binding?.labelTwo?.text?.toString()?.takeIf { it == "Essay" } }
        val card = submit.binding!!.questionCard.binding

        // Tapping the collapsed card opens its text field.
        card.cardQuestion.performClick()
        assertTrue("the field opens", card.etQuestionText.isShown)
        card.etQuestionText.setText("Is one page enough?")
        card.bSendQuestion.performClick()
        // Returns only once exactly one message has been recorded.
        waitFor { messages.singleOrNull() }
        assertTrue(messages.single().contains("\"text\":\"Is one page enough?\""))
        assertTrue("the card closes", !card.etQuestionText.isShown)
    }

    private fun open(destination: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        // Every screen opened here asks for assignment 7, the only one served.
        activity.navController.navigate(destination, bundleOf("assignmentId" to "7"))
        idle()
        return activity
    }

    private fun MainActivity.current(): Fragment? =
        (supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.childFragmentManager?.primaryNavigationFragment

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [value] gives non-null (the service answers on other threads). */
    private fun <T : Any> waitFor(value: () -> T?): T {
        // About 500 tries with a 10 ms sleep each before "Timed out".
        repeat(500) {
            idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("Timed out")
    }

    /**
     * Sends the body with its exact length and closes the stream, which ends the exchange.
     */
    private fun com.sun.net.httpserver.HttpExchange.answer(code: Int, body: String) {
        val bytes = body.toByteArray()
        responseHeaders.add("Content-Type", "application/json")
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.use { it.write(bytes) }
    }

    /**
     * Values are placed in the JSON unescaped, so arguments must not contain quotes or
     * backslashes; the tests pass an empty grade for work not yet graded.
     */
    private fun assignment(turnedIn: Boolean, response: String, grade: String, feedback: String = "") = """
        {"id":"7","title":"Essay","instructions":"Write one page.","max_points":"10","due_date":"2026-12-20",
         "due_time":"17:00","teacher":{"id":"102","first_name":"Tess","last_name":"Teacher"},
         "submission":{"id":"s1","turned_in":$turnedIn,"grade":"$grade","feedback":"$feedback",
         "turned_in_at":"2026-12-16","content":{"content":"$response"}}}
    """.trimIndent()
}
