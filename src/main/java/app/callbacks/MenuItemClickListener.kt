/*
 * One class serves as many unrelated callbacks: it implements eleven interfaces, and the integer
 * type fixed at construction picks which branch runs inside the methods that switch on it. The
 * parcel holds the object each branch casts and acts on. So a caller must pair each type with a
 * parcel of the class that branch expects, or the cast fails with ClassCastException when the
 * callback fires, not at construction. The type 1 branch of execute creates a type-6 instance of
 * this class so that apply can consume the rows of its query.
 */
package app.callbacks

import Eh.p_2
import Eh.z_2
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.MenuItem
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Format
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.athletics.subscribeTopicsIfAny
import app.athletics.userSubscribedToAnySport
import app.attachments.ui.SheetDialogLauncher
import app.feed.ui.FeedAction
import app.feed.ui.FeedFragmentCallback
import app.media.showSnackbarRes
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import extensions.orZero
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.RecordAudioMessageFragment
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment
import com.branelor.forms.ui.RoomsFormsFragment
import com.branelor.media.athletics.ui.AthleticsFragment
import app.events.ui.viewModel
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import com.branelor.media.home.ui.HomeFragment
import com.google.android.material.search.SearchBar
import home.HomeFeedUiBuilder
import home.refresh
import java.io.File
import java.io.IOException
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.launch
import l2.v_2
import q2.c
import q2.s_2

/**
 * Shared callback whose behaviour is selected by [type]; [parcel] holds the object that behaviour works on.
 */
class MenuItemClickListener(val type: Int, val parcel: Any?) :
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    F3.j_2,
    Continuation<Any?, Any?>,
    ActivityResultCallback<Any?>,
    ListenerSet.Event<Any>,
    Toolbar.OnMenuItemClickListener,
    AccessibilityManager.TouchExplorationStateChangeListener,
    TabLayoutMediator.TabConfigurationStrategy,
    s_2<Any?> {

    /**
     * The event time is ignored; only parcel and type are kept.
     */
    constructor(source: AnalyticsListener.EventTime?, parcel: Any?, type: Int) : this(type, parcel)

    /**
     * Only data survives, under the fixed type 20, which no named branch of invoke matches, so
     * invoke's else branch copies its dataType into the listener's v field.
     */
    constructor(source: AnalyticsListener.EventTime?, info: LoadEventInfo?, data: MediaLoadData?, error: IOException?, canceled: Boolean) : this(20, data)

    /** Scores a codec: 1 if it handles the format's mime type and supports the format, else 0. */
    override fun a(o: Any?): Int {
        val codecInfo = o as MediaCodecInfo
        val format = parcel as Format
        val mimeType: String = codecInfo.mimeType
        // Either the format's own sample mime type or the alternative one MediaCodecUtil gives for
        // it counts as a match, and c(format, false) must also hold; a codec passing only one of
        // the two tests still scores 0.
        return if ((mimeType == format.sampleMimeType || mimeType == MediaCodecUtil.getAlternativeCodecMimeType(format)) && codecInfo.c(format, false)) 1 else 0
    }

    /**
     * Reads column 0 of each cursor row as an int and column 1 as a string, and passes them to q
     * as a long with reason MESSAGE_TOO_OLD; it ignores type and returns null. The GROUP BY query
     * in execute's type 1 branch yields rows of that shape, a count followed by a transport name.
     */
    override fun apply(obj: Any?): Any? {
        val cursor: Cursor = obj as Cursor
        val store: cf.j_2 = parcel as cf.j_2
        while (cursor.moveToNext()) {
            val i: Int = cursor.getInt(0)
            val string: String = cursor.getString(1)
            store.q(i.toLong(), LogEventDropped.Reason.MESSAGE_TOO_OLD, string)
        }
        return null
    }

    override fun onActivityResult(result: Any?) {
        when (type) {
            // The parcel is a Compose State whose value is a function; reading value when the
            // result arrives calls whatever function the state holds at that moment rather than
            // one captured earlier.
            10 -> {
                ((parcel as State<*>).value as (Any?) -> Any?).invoke(result)
            }

            21 -> {
                val activityResult = result as ActivityResult
                val fragment = parcel as MessagesThreadFragment
                // -1 is Activity.RESULT_OK. A successful result with no data URI does nothing, and
                // any other result code shows a snackbar, but only while the fragment's binding is
                // non-null.
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data?.data
                    if (data != null) {
                        fragment.viewModel.onDownloadDestinationSelected(fragment.pendingDownloadUrl, data)
                    }
                } else {
                    val layout = fragment.binding?.root
                    if (layout != null) {
                        showSnackbarRes(layout, 2132017460, true)
                    }
                }
            }

            22 -> {
                val isGranted = result as Boolean
                val fragment = parcel as RecordAudioMessageFragment
                // The result is the permission grant flag; only a denial gives feedback, a long
                // toast, and a grant does nothing here.
                if (!isGranted) {
                    Toast.makeText(fragment.requireContext(), 2132018022, 1).show()
                }
            }

            else -> {
                val activityResult = result as ActivityResult
                val fragment = parcel as MessagesThreadAttachmentsFragment
                if (activityResult.resultCode == -1) {
                    val data = activityResult.data?.data
                    if (data != null) {
                        fragment.viewModel.downloadAttachment(fragment.downloadUrl, data)
                    }
                } else {
                    fragment.adapter.notifyErrorByUrl(fragment.downloadUrl)
                }
            }
        }
    }

    override fun onRefresh() {
        val fragment = parcel as HomeFragment
        val viewModel = fragment.homeViewModel
        // refresh is posted, so this call may also come from a background thread; the feed rebuild
        // runs in viewModelScope and is cancelled along with the view model.
        viewModel.refresh.postValue(Unit)
        viewModel.viewModelScope.launch { HomeFeedUiBuilder(viewModel).build() }
    }

    override fun execute(): Any? {
        val any: Any? = parcel
        // Each database branch opens a transaction, marks it successful only after all its
        // statements return, and ends it in finally, so an exception rolls every change back.
        when (type) {
            0 -> {
                val store: cf.j_2 = any as cf.j_2
                val counter = z_2(10)
                val hashMap: MutableMap<Any?, Any?> = HashMap<Any?, Any?>()
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                // The metrics object comes from cf.j_2.L given the dropped-event cursor and a p_2
                // built over the store, an empty map and z_2(10); setTransactionSuccessful runs
                // only if that returns without throwing.
                return try {
                    (cf.j_2.L(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf<String>()), p_2(store, hashMap, counter, 6)) as ClientMetrics).also { database.setTransactionSuccessful() }
                } finally {
                    database.endTransaction()
                }
            }

            1 -> {
                val store: cf.j_2 = any as cf.j_2
                // The cutoff subtracts store.K.d from store.I.a(); for example, 1,000,000 minus
                // 200,000 gives 800,000, so rows with timestamp_ms below 800,000 are both counted
                // and deleted.
                val cutoff: Long = store.I.a() - store.K.d
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                return try {
                    val selectionArgs: Array<String> = arrayOf(java.lang.Long.toString(cutoff))
                    // Counting runs before the delete, inside the same transaction and with the
                    // same argument, so the per-transport counts handed to the type-6 apply
                    // describe exactly the rows removed next.
                    cf.j_2.L(database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs), MenuItemClickListener(6, store))
                    // This branch returns delete's result, the number of rows removed.
                    database.delete("events", "timestamp_ms < ?", selectionArgs).also { database.setTransactionSuccessful() }
                } finally {
                    database.endTransaction()
                }
            }

            2 -> {
                val store: cf.j_2 = (any as j_2).i as cf.j_2
                val database: SQLiteDatabase = store.a()
                database.beginTransaction()
                try {
                    // Clearing the dropped-event rows and stamping last_metrics_upload_ms share
                    // one transaction, so either both apply or neither does.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.I.a()).execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            }

            else -> {
                val initializer: l = any as l
                // For each TransportContext returned by i(U2.b_2(9)) on the b store, c.a is called
                // with 1 and false.
                for (context in (initializer.b as cf.j_2).i(U2.b_2(9)) as Iterable<TransportContext>) {
                    initializer.c.a(context, 1, false)
                }
            }
        }
        // Type 2 and the else branch fall through to here and return null.
        return null
    }

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        val fragment = parcel as RoomsFormsFragment
        tab.setText(
            when (position) {
                // orZero turns a null pending count into 0, so the first tab never shows null;
                // positions beyond 1 get an empty label.
                0 -> fragment.getString(2132017978, (fragment.viewModel.pendingCount.value as Int?).orZero())
                1 -> fragment.getString(2132017322, fragment.viewModel.completedCount)
                else -> ""
            }
        )
    }

    override fun invoke(listener: Any) {
        // ListenerSet calls this once per registered listener. Types 12 to 16 forward parcel to a
        // Player.Listener callback, while the remaining types write to fields of an m2.i_2
        // listener.
        when (type) {
            12 -> {
                (listener as Player.Listener).onMediaMetadataChanged(parcel as MediaMetadata)
            }

            13 -> {
                (listener as Player.Listener).onTrackSelectionParametersChanged(parcel as TrackSelectionParameters)
            }

            14 -> {
                (listener as Player.Listener).onCues(parcel as CueGroup)
            }

            15 -> {
                (listener as Player.Listener).onMediaMetadataChanged((parcel as v_2).H.u0)
            }

            16 -> {
                (listener as Player.Listener).onPlaybackParametersChanged(parcel as PlaybackParameters)
            }

            // The assignment takes a nullable PlaybackException, so a null parcel clears n.
            18 -> {
                (listener as m2.i_2).n = parcel as PlaybackException?
            }

            19 -> {
                val metrics = listener as m2.i_2
                val counters = parcel as DecoderCounters
                // Counts accumulate across calls: a listener at x = 3 that receives 2 dropped
                // buffers ends at x = 5.
                metrics.x += counters.droppedBufferCount
                metrics.y += counters.renderedOutputBufferCount
            }

            else -> (listener as m2.i_2).v = (parcel as MediaLoadData).dataType
        }
    }

    override fun handle(provider: Provider<Any?>) {
        val component = parcel as bh.a_2
        // Level 3 is Log.DEBUG, so the message is logged only when that tag allows debug output.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        val nativeComponent = provider.get() as bh.a_2
        // The component obtained from the provider is stored through b.set on the component held
        // in parcel.
        component.b.set(nativeComponent)
    }

    override fun then(task: Task<Any?>): Any? {
        return when (type) {
            8 -> {
                // A failed file deletion is only logged; the method still returns true because the
                // report was enqueued.
                if (task.isSuccessful) {
                    val result = task.result as eh.a_2
                    val logger = bh.c_2.a
                    logger.c("Crashlytics report successfully enqueued to DataTransport: " + result.b)
                    val reportFile: File = result.c
                    if (reportFile.delete()) {
                        logger.c("Deleted report file: " + reportFile.getPath())
                    } else {
                        logger.f("Crashlytics could not delete report file: " + reportFile.getPath(), null)
                    }
                    true
                } else {
                    Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
                    false
                }
            }

            else -> {
                // Any other type counts the latch down whether or not the task succeeded, so a
                // thread waiting on it is released either way.
                val countDownLatch: CountDownLatch = parcel as CountDownLatch
                countDownLatch.countDown()
                null
            }
        }
    }

    /**
     * The search bar is focusable in touch mode only while touch exploration is enabled.
     */
    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        (parcel as SearchBar).isFocusableInTouchMode = enabled
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        return when (type) {
            5 -> {
                val athleticsFragment: AthleticsFragment = parcel as AthleticsFragment
                // Only this item changes anything, yet the branch returns true for every item,
                // consuming all clicks.
                if (menuItem.itemId == 2131361950) {
                    val athleticsViewModel = athleticsFragment.viewModel
                    val value = athleticsViewModel.userSubscribedToAnySport.value
                    // The first element of the current subscription pair is negated and posted
                    // with true; when no value is loaded yet, null is posted instead.
                    athleticsViewModel.subscribeTopicsIfAny.postValue(
                        if (value != null) Pair(!(value.first as Boolean), true) else null
                    )
                }
                true
            }

            else -> {
                val combinedFeedFragment: CombinedFeedFragment = parcel as CombinedFeedFragment
                if (menuItem.itemId == 2131362634) {
                    val manager: FragmentManager = combinedFeedFragment.parentFragmentManager
                    val list = combinedFeedFragment.viewModel.filterListLiveData.value
                    // A missing filter list becomes an empty option array, and with no selection
                    // the sheet receives -1 as the selected id.
                    val options = (list ?: emptyList()).toTypedArray()
                    val selected = combinedFeedFragment.viewModel.selectedFilterLiveData.value
                    SheetDialogLauncher().showSingleSelectionSheet(
                        manager,
                        "Select Filter",
                        options,
                        selected?.id ?: -1L,
                        FeedFragmentCallback(combinedFeedFragment, 1),
                        FeedAction(combinedFeedFragment, 0)
                    )
                }
                // As in type 5, a click on any item is reported as handled.
                true
            }
        }
    }
}
