package com.branelor.app.application.fcm

import messaging.NotificationBundle
import messaging.NotificationContent
import messaging.PushMessage

import coroutines.Launcher
import coroutines.TaskScope

import scheduling.SchedulerUseCase

import analytics.AnalyticsClient

import componentmanager.ServiceComponents

import components.ComponentSource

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

import notifications.ExpandedTextStyle
import notifications.NotificationBuilder
import notifications.NotificationPoster

import compat.PermissionCompat

import logging.Logger

/**
 * Shows a notification for each incoming push message with a data payload, and supplies the
 * component used to inject its own fields.
 */
class BlackHatFirebaseMessagingService : FirebaseMessagingService(), ComponentSource {

    lateinit var tokenRepository: TokenRepository

    lateinit var analyticsClient: AnalyticsClient

    lateinit var schedulerUseCase: SchedulerUseCase

    lateinit var applicationScope: TaskScope

    @JvmField
    @Volatile
    var componentManager: ServiceComponents? = null

    @JvmField
    val lock = Any()

    @JvmField
    var isInjected: Boolean = false

    override fun onMessageReceived(remoteMessage: PushMessage) {
        Logger.tree.tag("TEST")
        Logger.tree.log(remoteMessage.toString())

        // Messages with an empty data map show nothing, even if they carry a notification payload.
        if (remoteMessage.data.isNotEmpty()) {

            var title = remoteMessage.data["title"]
            if (title == null) {
                // The notification payload is parsed at most once and cached on the message, so
                // the body lookup below reuses it.
                if (remoteMessage.parsedNotification == null && NotificationBundle.isNotification(remoteMessage.bundle)) {
                    remoteMessage.parsedNotification = NotificationContent(NotificationBundle(remoteMessage.bundle))
                }
                // The title falls back from the data "title" to the notification title, then to a
                // string resource, so it is never null.
                title = remoteMessage.parsedNotification?.title ?: getString(2132017215)
            }

            // "message" wins over "body"; the body can stay null when neither key nor a
            // notification body is present.
            var body = remoteMessage.data["message"] ?: remoteMessage.data["body"]
            if (body == null) {
                if (remoteMessage.parsedNotification == null && NotificationBundle.isNotification(remoteMessage.bundle)) {
                    remoteMessage.parsedNotification = NotificationContent(NotificationBundle(remoteMessage.bundle))
                }
                body = remoteMessage.parsedNotification?.body
            }

            val orgId = remoteMessage.data["secondary_organization_id"]
            val contentId = remoteMessage.data["content"]
            val contentType = remoteMessage.data["content_type"]

            val intent = Intent(this, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // A missing org id is passed as an empty string, while missing content extras are
                // passed as null.
                putExtra("secondary_organization_id", orgId ?: "")
                putExtra("content", contentId)
                putExtra("content_type", contentType)
            }

            // The request code is elapsedRealtime truncated to Int, e.g. 5_000_000_000 ms gives
            // 705032704, so messages get separate PendingIntents with their own extras.
            val pendingIntent = PendingIntent.getActivity(
                this,
                UUID(SystemClock.elapsedRealtime(), 0).mostSignificantBits.toInt(),
                intent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Called on every message; creating a channel whose id already exists does not add a
            // second one.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    /* id = */ "Default",
                    /* name = */ "Primary channel",
                    /* importance = */ NotificationManager.IMPORTANCE_DEFAULT
                )
            )

            val builder =
                NotificationBuilder(this, "Default").apply {
                    number = 0
                    platformNotification.icon = 2131231275
                    setLargeIcon(BitmapFactory.decodeResource(resources, 2131231275))
                    contentTitle = NotificationBuilder.limitLength(title)
                    contentText = NotificationBuilder.limitLength(body)
                    // 16 is the auto-cancel flag
                    setFlag(16, true)
                    setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    contentIntent = pendingIntent
                    setStyle(ExpandedTextStyle(0).apply { bigText = NotificationBuilder.limitLength(body) })
                }

            with(NotificationPoster(this)) {
                // Without POST_NOTIFICATIONS granted the notification is built but dropped.
                if (
                    PermissionCompat.checkSelfPermission(
                        this@BlackHatFirebaseMessagingService,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    // The same time-based id keeps later notifications from replacing earlier
                    // ones, except within the same millisecond.
                    notify(
                        /* id = */ UUID(SystemClock.elapsedRealtime(), 0).mostSignificantBits.toInt(),
                        /* notification = */ builder.build()
                    )
                }
            }
        }
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a manager created by
     * another thread.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager =
                        ServiceComponents(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onNewToken(newFCMToken: String) {
        // Runs on the application scope rather than tied to this service.
        Launcher.launch(applicationScope, null, null, NewTokenTask(this, null), 3)
    }

    override fun onCreate() {
        // Injects the dependencies once, before the service starts
        if (!isInjected) {
            // Set first so a repeated onCreate never injects twice.
            isInjected = true
            // Assumes the generated component is a ServiceComponentImpl; any other type fails the
            // cast.
            val component =
                ((generatedComponent() as PushServiceInjector) as ServiceComponentImpl).appComponent
            schedulerUseCase = AppComponent.provideSchedulerUseCase(component)
            analyticsClient = AppComponent.provideAnalyticsClient(component)
            tokenRepository = TokenRepository(
                component.tokenApiProvider.get() as TokenApi,
                component.deviceStorage(),
                component.sessionStorage(),
                TokenStore(component.tokenDatabase(), component.tokenPreferences())
            )
            applicationScope = component.applicationScopeProvider.get() as TaskScope
        }
        super.onCreate()
    }
}
