/*
 * Hands a data-only RemoteMessage straight to the app's messaging service, set up by Robolectric,
 * and inspects the single notification it posts. The notification permission is granted first,
 * since posting needs it on recent Android versions. The title and text are read from the
 * notification's standard extras. The content intent's saved intent shows which activity it starts
 * and which extras it carries.
 */
package com.branelor.app.application.fcm

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.branelor.app.main.activity.MainActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push message with data shows a notification that opens the main screen with the message's content. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    @Test
    fun dataMessageShowsANotificationThatOpensTheMainScreenWithItsContent() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.setupService(BlackHatFirebaseMessagingService::class.java)

        service.onMessageReceived(
            RemoteMessage.Builder("app@push")
                .addData("title", "New message")
                .addData("message", "Hello from class 3A")
                .addData("content_type", "message")
                .addData("content", """{"classId":"3","resourceId":"7"}""")
                .build()
        )

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single fails if the service posted no notification or more than one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("New message", notification.extras.getCharSequence("android.title").toString())
        assertEquals("Hello from class 3A", notification.extras.getCharSequence("android.text").toString())
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("message", intent.getStringExtra("content_type"))
        // The message names no secondary organization, yet the intent still carries that extra, as
        // an empty string.
        assertEquals("", intent.getStringExtra("secondary_organization_id"))
    }
}
