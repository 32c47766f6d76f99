/*
 * Exercises the main screen's outside inputs, with a fresh StubServer and the notification
 * permission granted before each test. The Firebase messaging service is driven directly for a
 * received message and a renewed token, and MainActivity is built with intents or sent them.
 * signIn logs in through the login view model from the app's dependency graph rather than the
 * form. The activity built afterwards therefore starts signed in. Each wait through the shared
 * idleUntil is followed by an assertion on the awaited state.
 */
package app.main.ui

import app.UiSteps.idleUntil
import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.auth.login.LoginViewModel
import app.core.AppDependencies
import com.branelor.app.application.BlackHatApplication
import com.branelor.app.application.fcm.BlackHatFirebaseMessagingService
import com.branelor.app.main.activity.MainActivity
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The main screen's outside events through the app's own code, against the stand-in server: a push
 * message's notification and the screen it opens, a new push token, the rooms badge, the in-app
 * update prompt (Play's fake update manager handed to the activity).
 */
@RunWith(RobolectricTestRunner::class)
class MainScreenPushTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
        // Granted up front so posting notifications is not blocked by the runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = server.stop()

    private fun signIn() {
        // Taken from the app's own dependency graph, so the login goes to the server set up above.
        val viewModel: LoginViewModel = (app.generatedComponent() as AppDependencies).createLoginViewModel()
        viewModel.emitUserId("parent@example.org")
        viewModel.emitPassword("parent123")
        viewModel.login()
        idleUntil { viewModel.loginCompleted.value }
        // Fails the test here if the login never completed within the wait.
        assertTrue(viewModel.loginCompleted.value)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aPushMessageShowsANotificationThatOpensItsSection() {
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called on it directly.
        val service = Robolectric.setupService(BlackHatFirebaseMessagingService::class.java)
        service.onMessageReceived(
            RemoteMessage.Builder("test@fcm.googleapis.com").setMessageId("m1")
                .setData(mapOf("title" to "New classwork", "message" to "Maths worksheet",
                    "content" to """{"classId":"3"}""", "content_type" to "classwork"))
                .build()
        )
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("New classwork", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Maths worksheet", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // Opening it starts the main screen with the message's content, which picks its section.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Building the activity with that intent plays the tap; the wait below shows the section
        // taken from it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        idleUntil { activity.getMainViewModel().pushSection.value == MainSection.CLASSWORK }
        assertEquals(MainSection.CLASSWORK, activity.getMainViewModel().pushSection.value)
    }

    @Test
    fun aStreamPushOpenedWhileSignedInOpensItsClassStreamWithThePost() {
        signIn()
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // Waits for the session to be ready, so the next intent reaches a signed-in screen.
        idleUntil { activity.getMainViewModel().isSessionReady() }
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // newIntent delivers the intent to the running activity instead of building a new one.
        controller.newIntent(
            android.content.Intent(app, MainActivity::class.java)
                .putExtra("content", """{"classId":"3","streamId":"61","wards":["101"]}""")
                .putExtra("content_type", "announcement")
        )
        val streams = com.branelor.app.R.id.streamsFragment
        idleUntil { activity.navController.currentDestination?.id == streams }
        assertEquals(streams, activity.navController.currentDestination?.id)
        // The streamId in the content JSON, 61, must reach the stream screen as its announcementId
        // argument.
        assertEquals("61", activity.navController.currentBackStackEntry?.arguments?.getString("announcementId"))
        // The post is opened once: the next section opened shows no post.
        assertEquals(null, activity.getMainViewModel().navigationArgs?.getString("announcementId"))
    }

    @Test
    fun aNewPushTokenIsRegisteredWithTheServer() {
        signIn()
        val service = Robolectric.setupService(BlackHatFirebaseMessagingService::class.java)
        service.onNewToken("token-renewed")
        // The store is read while holding its monitor, so the check does not race a write made
        // while a request is handled.
        idleUntil { synchronized(server.store()) { server.store().where("devices", "device_token", "token-renewed").isNotEmpty() } }
        // Exactly one device row with that token, so the token was registered once.
        assertEquals(1, server.store().where("devices", "device_token", "token-renewed").size)
    }

    @Test
    fun theRoomsBadgeShowsTheUnreadCountsAfterSignIn() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for a positive unread count; the badge text must then equal that count written as
        // a string.
        idleUntil { activity.getMainViewModel().badgeCount.value > 0 }
        val badge = activity.binding.velvoRioBadgeView as TextView
        assertEquals(activity.getMainViewModel().badgeCount.value.toString(), badge.text.toString())
        assertTrue(activity.getMainViewModel().badgeCount.value > 0)
    }

    @Test
    fun anAvailableUpdateOpensTheImmediateUpdateFlow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Play Core's fake manager replaces the activity's own before the update check is
        // triggered below.
        val updates = FakeAppUpdateManager(activity)
        // Reports an available update that allows the immediate type.
        updates.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        activity.appUpdateManager = updates
        // The menu hides: the update check runs and the immediate flow starts.
        activity.getMainViewModel().logoutEvents.value = false
        idleUntil { updates.isImmediateFlowVisible }
        assertTrue(updates.isImmediateFlowVisible)
    }
}
