/*
 * Shows a system notification for each Firebase message that carries a data payload. The title and
 * body are taken from data keys, falling back to the message's notification block, and tapping
 * opens MainActivity with the organization and content extras. onCreate fills the dependency
 * fields from the lazily built Hilt service component returned by generatedComponent. onNewToken
 * uses tokenRepository and applicationScope, so it relies on onCreate having run first; it stores
 * the token and launches NewTokenTask on the application scope.
 */
package com.branelor.app.application.fcm

import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import scheduling.SchedulerUseCase

import analytics.AnalyticsClient

import dagger.hilt.android.internal.managers.ServiceComponentManager

import dagger.hilt.internal.GeneratedComponentManager

import di.AppComponent
import di.ServiceComponentImpl

import pushservice.NewTokenTask
import pushservice.PushServiceInjector

import devicetoken.TokenRepository

import tokenapi.TokenApi

import tokenstore.TokenStore

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.SystemClock

import com.branelor.app.main.activity.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService

import java.util.UUID

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import timber.log.Timber

class BlackHatFirebaseMessagingService : FirebaseMessagingService(), GeneratedComponentManager<Any> {

    /**
     * These four lateinit fields are assigned only in onCreate, and reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tokenRepository: TokenRepository

    lateinit var analyticsClient: AnalyticsClient

    lateinit var schedulerUseCase: SchedulerUseCase

    lateinit var applicationScope: CoroutineScope

    /**
     * Volatile, so the unlocked null check in generatedComponent sees a manager that is fully
     * built.
     */
    @JvmField
    @Volatile
    var componentManager: ServiceComponentManager? = null

    /**
     * Guards creation of componentManager so concurrent callers build at most one.
     */
    @JvmField
    val lock = Any()

    /**
     * Stops a second onCreate call from rebuilding the dependencies.
     */
    @JvmField
    var isInjected: Boolean = false

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.tag("TEST")
        Timber.d(remoteMessage.toString())

        // A message with an empty data map produces no notification here, even if it has a
        // notification block.
        if (remoteMessage.data.isNotEmpty()) {

            var title = remoteMessage.data["title"]
            if (title == null) {
                // The notification payload is parsed at most once and cached on the message, so
                // the body lookup below reuses it.
                // The title falls back from the data "title" to the notification title, then to a
                // string resource, so it is never null.
                title = remoteMessage.notification?.title ?: getString(R.string.push_default_title)
            }

            // The "message" key wins over "body", and body can still end up null if neither key
            // nor a notification body exists.
            var body = remoteMessage.data["message"] ?: remoteMessage.data["body"]
            if (body == null) {
                body = remoteMessage.notification?.body
            }

            val orgId = remoteMessage.data["secondary_organization_id"]
            val contentId = remoteMessage.data["content"]
            val contentType = remoteMessage.data["content_type"]

            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // A missing organization id becomes an empty string, while the content and
                // content_type extras stay null when absent.
                putExtra("secondary_organization_id", orgId ?: "")
                putExtra("content", contentId)
                putExtra("content_type", contentType)
            }

            // The request code is the elapsed-realtime millis cut to an Int, for example
            // 5_000_000_000 becomes 705_032_704. Distinct codes keep each PendingIntent separate,
            // so a later message's extras do not overwrite an earlier one's. FLAG_ONE_SHOT lets
            // each one fire only once.
            val pendingIntent = PendingIntent.getActivity(
                this,
                UUID(SystemClock.elapsedRealtime(), 0).mostSignificantBits.toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // This runs on every message, but re-creating a channel with an existing id does not
            // change its importance.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    /* id = */ "Default",
                    /* name = */ "Primary channel",
                    /* importance = */ NotificationManager.IMPORTANCE_DEFAULT
                )
            )

            val builder =
                NotificationCompat.Builder(this, "Default").apply {
                    setNumber(0)
                    setSmallIcon(R.drawable.ic_notification)
                    setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_notification))
                    setContentTitle(title)
                    setContentText(body)
                    // 16 is the auto-cancel flag
                    setAutoCancel(true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    setContentIntent(pendingIntent)
                    // The expanded view shows the full body, which the single-line content text
                    // may cut short.
                    setStyle(NotificationCompat.BigTextStyle().bigText(body))
                }

            with(NotificationManagerCompat.from(this)) {
                // Without the POST_NOTIFICATIONS grant, the message is dropped with no
                // notification and no log.
                if (
                    ContextCompat.checkSelfPermission(
                        this@BlackHatFirebaseMessagingService,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The id comes from the same clock, so each message adds a new notification
                    // instead of replacing the last one.
                    notify(
                        /* id = */ UUID(SystemClock.elapsedRealtime(), 0).mostSignificantBits.toInt(),
                        /* notification = */ builder.build()
                    )
                }
            }
        }
    }

    /**
     * Double-checked locking means only the first calls pay for the synchronized block.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager =
                        ServiceComponentManager(this)
                }
            }
        }
        // Non-null here, because the block above assigned it if it was missing.
        return componentManager!!.generatedComponent()
    }

    override fun onNewToken(newFCMToken: String) {
        // The new token is kept, for when Firebase itself can't be asked for it.
        tokenRepository.remember(newFCMToken)
        // Launching on the application scope lets the task outlive this callback.
        applicationScope.launch(block = NewTokenTask(this, null))
    }

    override fun onCreate() {
        // Injects the dependencies once, before the service starts
        if (!isInjected) {
            isInjected = true
            val component =
                ((generatedComponent() as PushServiceInjector) as ServiceComponentImpl).appComponent
            schedulerUseCase = AppComponent.provideSchedulerUseCase(component)
            analyticsClient = AppComponent.provideAnalyticsClient(component)
            // The repository is built by hand from component parts rather than taken from a
            // provider.
            tokenRepository = TokenRepository(
                component.tokenApiProvider.get() as TokenApi,
                component.deviceStorage(),
                component.sessionStorage(),
                TokenStore(component.tokenDatabase(), component.tokenPreferences()),
                component.deviceSyncProvider.get()
            )
            applicationScope = component.applicationScopeProvider.get() as CoroutineScope
        }
        // Called after injection, so the fields are set before the base service does its own
        // setup.
        super.onCreate()
    }
}
