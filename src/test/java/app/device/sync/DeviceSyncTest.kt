/*
 * Tests sign the parent in through a login view model against a StubServer. They then register the
 * device through CreateNotificationDeviceUseCase or the push service's onNewToken, and read the
 * device table back with QueryCallable on a worker thread. The group test needs no server: it runs
 * NotificationGroupSync on an in-memory Room database and reads the table the same way.
 */
package app.device.sync

import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.AppDependencies
import app.data.entity.DeviceEntity
import app.data.entity.NotificationGroupEntity
import app.data.query.QueryCallable
import androidx.room.RoomSQLiteQuery
import com.branelor.app.application.BlackHatApplication
import com.branelor.db.BlackHatDb
import devices.CreateNotificationDeviceUseCase
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import result.Result
import stubs.server.StubServer
import stubs.server.pointTheAppHere

/**
 * The local database keeps the device the server recorded (at the main screen's registration and for a
 * new push token) and only the notification groups still listed.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceSyncTest {
    private lateinit var server: StubServer
    private lateinit var app: BlackHatApplication

    @Before
    fun setUp() {
        server = StubServer.start(0)
        app = ApplicationProvider.getApplicationContext()
        server.pointTheAppHere(app)
    }

    @After
    fun tearDown() = server.stop()

    /** Room refuses reads on the main thread: the test reads on another. */
    private fun <T> offMain(read: () -> T): T = java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get()

    /**
     * The query result is cast to one nullable DeviceEntity, so an empty table gives null, which
     * callers meet with !! or ?.
     */
    private fun storedDevices(sync: DeviceSync): DeviceEntity? =
        offMain { QueryCallable(15, sync, RoomSQLiteQuery.acquire("SELECT * FROM device", 0)).call() as DeviceEntity? }

    /**
     * Polls for up to 15 seconds, idling the main looper each time, then asserts that the session
     * completed.
     */
    private fun signIn() {
        val graph = app.generatedComponent() as AppDependencies
        val login = graph.createLoginViewModel()
        login.emitUserId("parent@example.org")
        login.emitPassword("parent123")
        login.login()
        val end = System.currentTimeMillis() + 15_000
        while (!login.loginCompleted.value && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(login.loginCompleted.value)
    }

    @Test
    fun theRegisteredDeviceIsStoredAsTheOneDeviceRow() {
        signIn()
        val graph = app.generatedComponent() as AppDependencies
        val prefs = graph.sharedPreferencesManagerProvider.get()
        // Built by hand from the graph's providers; the main API is passed as a lambda rather than
        // fetched here.
        val useCase = CreateNotificationDeviceUseCase({ graph.mainApiProvider.get() }, prefs, graph.deviceSyncProvider.get())
        val first = runBlocking { useCase() }
        assertTrue(first is Result.Success)
        val token = (first as Result.Success).data
        // A second registration; afterwards the table must still hold one row, with id 1 and the
        // first call's token.
        runBlocking { useCase() }
        val device = storedDevices(graph.deviceSyncProvider.get())!!
        assertEquals(1, device.id)
        assertEquals(token, device.token)
        assertTrue(device.deviceId.isNotEmpty())
    }

    @Test
    fun aNewPushTokenBecomesTheStoredDevice() {
        signIn()
        val graph = app.generatedComponent() as AppDependencies
        // setupService creates the service and runs its onCreate before the token is delivered.
        val service = org.robolectric.Robolectric.setupService(com.branelor.app.application.fcm.BlackHatFirebaseMessagingService::class.java)
        service.onNewToken("token-after-sign-in")
        val end = System.currentTimeMillis() + 15_000
        // The new token reaches the database asynchronously, so the test polls the stored row for
        // up to 15 seconds.
        while (storedDevices(graph.deviceSyncProvider.get())?.token != "token-after-sign-in" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // The server must have recorded exactly one device with the new token.
        assertEquals(1, server.store().where("devices", "device_token", "token-after-sign-in").size)
        assertEquals("token-after-sign-in", storedDevices(graph.deviceSyncProvider.get())?.token)
    }

    @Test
    fun groupsNoLongerListedAreRemoved() {
        val db = Room.inMemoryDatabaseBuilder(app, BlackHatDb::class.java).build()
        val sync = NotificationGroupSync(db)
        runBlocking {
            // Worked case: the first sync stores groups 1 and 2. The second lists only group 2,
            // renamed and enabled, so group 1's row must go and group 2's row must change.
            sync.syncNotificationGroups(arrayListOf(NotificationGroupEntity(1, "Sports", 10, true), NotificationGroupEntity(2, "Music", 10, false)))
            sync.syncNotificationGroups(arrayListOf(NotificationGroupEntity(2, "Music club", 10, true)))
        }
        @Suppress("UNCHECKED_CAST")
        val groups = offMain { QueryCallable(16, sync, RoomSQLiteQuery.acquire("SELECT * FROM NotificationGroupEntity", 0)).call() }
            as List<NotificationGroupEntity>
        assertEquals(listOf(NotificationGroupEntity(2, "Music club", 10, true)), groups)
        db.close()
    }
}
