/*
 * Routes many single-method callback interfaces through one class, choosing the work by which
 * interface method is called and, where several features share a method, by kind. The two payload
 * slots, first and second, are cast to whatever that method expects, so each instance must be
 * built with the payloads that match the interface it is registered as. The larger paths load
 * persisted transport events with their metadata, turn analytics player events into platform media
 * metrics reports, refresh feature lists on swipe, and build or trace component factories. Smaller
 * callbacks clear request entries, forward intents and deferred providers, set tab titles and add
 * tracing headers.
 */
package app.classwork.ui

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.media.DeniedByServerException
import android.media.MediaCodec
import android.media.MediaDrm
import android.media.MediaDrmResetException
import android.media.NotProvisionedException
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.os.SystemClock
import android.os.Trace
import android.system.ErrnoException
import android.system.OsConstants
import android.util.Log
import android.util.SparseArray
import android.view.View
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.CancellationSignal
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.DrmInitData
import androidx.media3.common.FlagSet
import androidx.media3.common.Format
import androidx.media3.common.ParserException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.UdpDataSource
import androidx.media3.exoplayer.ExoPlaybackException
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.text.SubtitleExtractor
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.platforminfo.LibraryVersionComponent
import kotlinx.coroutines.launch
import l2.*
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSession
import androidx.media3.exoplayer.drm.UnsupportedDrmException
import androidx.media3.exoplayer.mediacodec.MediaCodecDecoderException
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.behavior.model.TabItem as BehaviorTab
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.forms.ui.RoomsCompleteFormsFragment
import com.branelor.forms.ui.RoomsPendingFormsFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.media.athletics.ui.AthleticsFragment
import com.branelor.media.combined.feed.ui.CombinedFeedFragment
import com.branelor.media.events.ui.EventsFragment
import com.branelor.media.sytalix.ui.FormsV2ListFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.notifications.ui.NotificationsFragment
import com.branelor.media.staff.ui.StaffFragment
import com.branelor.notification.center.ui.announcements.NotificationCenterAnnouncementsFragment
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import com.branelor.pbis.behavior.BehaviorFragment
import com.branelor.rooms.streams.ui.StreamsFragment
import com.google.android.material.chip.ChipGroup
import utils.BooleanUtils
import filter.FilterItem
import filters.ClearFiltersCoroutine
import filters.SelectFilterCoroutine
import java.io.FileNotFoundException
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import analytics.tasks.AppUtils
import app.media.PushNotificationPermission
import staff.StaffSearchCoroutine
import utils.ColorUtils

/**
 * Callback object shared by several features; [kind] selects the behavior for the callbacks
 * that are used by more than one feature.
 */
class ActionDispatcher(val kind: Int, val first: Any?, val second: Any?) : F3.j_2, OnCompleteListener<Any?>, Continuation<Any?, Any?>, ComponentFactory<Any?>, SwipeRefreshLayout.OnRefreshListener, ActivityResultCallback<Any?>, ChipGroup.OnCheckedStateChangeListener, Deferred.DeferredHandler<Any?>, TabLayoutMediator.TabConfigurationStrategy, SynchronizationGuard.CriticalSection<Any?>, CancellationSignal.OnCancelListener, ListenerSet.IterationFinishedEvent<Any>, ListenerSet.Event<Any>, ExtractorsFactory {
   /**
    * Stores the layout in first and the fragment in second, which is the order onRefresh reads
    * them back in.
    */
   constructor(fragment: Fragment, layout: SwipeRefreshLayout, kind: Int) : this(kind, layout, fragment)

   /**
    * Called with an open database: first must be the repository and second the TransportContext
    * whose events are wanted. It loads events at that context's priority, tops up from other
    * priorities, reads all their metadata in one query and returns the same mutable list with each
    * event rebuilt to carry its metadata.
    */
   override fun apply(result: Any?): Any? {
      val db = result as SQLiteDatabase
      val repo = first as cf.j_2
      val query = repo.K
      // The cap for the whole returned batch, shared across all priorities.
      val wantedMaxResults = query.b
      val queryAll = second as TransportContext
      // The requested priority is read first, so its events fill the batch before any other
      // priority is considered.
      val results = repo.l(db, queryAll, wantedMaxResults)

      // Fill the remaining batch with events of the other priorities.
      for(source in Priority.values()) {
         if (source != queryAll.priority) {
            val gap = wantedMaxResults - results.size
            if (gap <= 0) {
               break
            }

            results.addAll(repo.l(db, queryAll.withPriority(source), gap))
         }
      }

      // Groups metadata rows by event id so each event can be rebuilt once, whatever order the
      // cursor returns rows in.
      val record_metas = mutableMapOf<Long, MutableSet<cf.i_2>>()
      // Ids are written straight into the clause; for ids 3 and 7 it reads event_id IN (3,7), with
      // a comma only between items.
      val wheres = StringBuilder()
      wheres.append("event_id IN (")

      for(kk in 0 until results.size) {
         wheres.append((results[kk] as PersistedEvent).id)
         if (kk < results.size - 1) {
            wheres.append(',')
         }
      }

      wheres.append(')')
      // The column order event_id, name, value matches the getLong(0), getString(1) and
      // getString(2) reads below.
      val metas = db.query("event_metadata", arrayOf("event_id", "name", "value"), wheres.toString(), null as Array<String?>?, null as String?, null as String?, null as String?)

      // The finally block closes the cursor even when reading a row throws.
      try {
         while (metas.moveToNext()) {
            val eid = metas.getLong(0)
            var metasForEvent = record_metas[eid]
            // The set is created on the first row seen for an id, so later rows for that id join
            // the same set.
            if (metasForEvent == null) {
               metasForEvent = mutableSetOf()
               record_metas[eid] = metasForEvent
            }

            metasForEvent.add(cf.i_2(metas.getString(1), metas.getString(2)))
         }
      } finally {
         metas.close()
      }

      // A list iterator is used so each event can be replaced in place with set, keeping the order
      // of the batch.
      val iter = results.listIterator()

      // Attach the loaded metadata to each event.
      while(iter.hasNext()) {
         val cur = iter.next() as PersistedEvent
         // Events without metadata rows are left exactly as loaded.
         if (record_metas.containsKey(cur.id)) {
            val builder = cur.event.toBuilder()
            val id = cur.id

            for(meta in record_metas[id]!!) {
               builder.addMetadata(meta.a, meta.b)
            }

            val attributes = builder.build()
            // The rebuilt event keeps the original id and transport context; only the event
            // payload changes.
            iter.set(PersistedEvent.create(id, cur.transportContext, attributes))
         }
      }

      return results
   }

   /**
    * The result value is not read: first is the caller that launched the request and second the
    * observer whose callback receives whether notifications are now enabled.
    */
   override fun onActivityResult(output: Any?) {
      val out = first as ActivityResultCaller
      val notificationPermissionObserver = second as PushNotificationPermission
      var context: Context? = null
      // An Activity contributes its application context; a Fragment uses requireContext, which
      // throws if it is not attached.
      if (out is Activity) {
         context = out.applicationContext
      } else if (out is Fragment) {
         context = out.requireContext()
      }

      // A caller that is neither an Activity nor a Fragment leaves context null, and no callback
      // is made.
      if (context != null) {
         val callback = notificationPermissionObserver.settingsCallback
         val notificationManager = NotificationManagerCompat.from(context)
         callback.invoke(AppUtils.areNotificationsEnabled(notificationManager))
      }
   }

   // Turns the player events of one dispatch into media metrics reports.
   override fun invoke(listener: Any, flags: FlagSet) {
      // first supplies L, the EventTime recorded per event flag, and the listener holds the
      // pending formats, error and state that the steps below consume.
      val collector = first as m2.d_2
      val player = second as Player
      val playerListener = listener as m2.i_2
      val sessions = collector.L
      // Every flag in the set needs an entry in L, since a missing one fails the cast; the copy
      // lets each later step look up the time for its own flag.
      val sessionStates = SparseArray<AnalyticsListener.EventTime>(flags.size())

      for(i in 0 until flags.size()) {
         val eventFlag = flags.get(i)
         val sessionState = sessions.get(eventFlag) as AnalyticsListener.EventTime
         sessionStates.append(eventFlag, sessionState)
      }

      // An empty flag set skips all processing, including network and state reports.
      if (flags.size() != 0) {
         var j = 0

         // First pass: session bookkeeping for each flag in the order the flag set lists them.
         while(j < flags.size()) {
            val eventFlag = flags.get(j)
            val sessionState = sessionStates.get(eventFlag)!!
            // Flag 0 carries a new timeline, which is stored as the manager's current one. A
            // session is kept only when session.b accepts the old and new timelines and session.a
            // rejects the event; all others are removed.
            if (eventFlag == 0) {
               val sessionManager = playerListener.b
               // Locks on the manager so its sessions map and current session id change together
               // for other code that locks the same object.
               synchronized(sessionManager) {
                  sessionManager.d!!
                  val oldTimeline = sessionManager.e
                  sessionManager.e = sessionState.timeline
                  val iter = sessionManager.c.values.iterator()

                  while(iter.hasNext()) {
                     val session = iter.next() as m2.e_2
                     if (session.b(oldTimeline, sessionManager.e) && !session.a(sessionState)) {
                        continue
                     }

                     iter.remove()
                     // Only removed sessions with e set are reported through d.d; the one whose id
                     // equals f is passed to sessionManager.a first.
                     if (session.e) {
                        if (session.a == sessionManager.f) {
                           sessionManager.a(session)
                        }

                        sessionManager.d.d(sessionState, session.a)
                     }
                  }

                  sessionManager.d(sessionState)
               }
            } else if (eventFlag == 11) {
               val sessionManager = playerListener.b
               val reason = playerListener.k
               synchronized(sessionManager) {
                  sessionManager.d!!
                  // A k value of 0 counts as an automatic transition; it is combined with whether
                  // the session is the current one.
                  val isAutomaticTransition = reason == 0
                  val iterx = sessionManager.c.values.iterator()

                  while(iterx.hasNext()) {
                     val session = iterx.next() as m2.e_2
                     if (session.a(sessionState)) {
                        iterx.remove()
                        if (session.e) {
                           val isCurrent = session.a == sessionManager.f
                           if (isAutomaticTransition && isCurrent) {
                              val finished = session.f
                           }

                           if (isCurrent) {
                              sessionManager.a(session)
                           }

                           sessionManager.d.d(sessionState, session.a)
                        }
                     }
                  }

                  sessionManager.d(sessionState)
               }
            } else {
               playerListener.b.e(sessionState)
            }

            ++j
         }

         // One timestamp serves every report in this dispatch; subtracting d gives the time since
         // creation in each report.
         val elapsedRealtimeMs = SystemClock.elapsedRealtime()
         // Flag 0 also calls c with the new timeline and period, but only while a metrics builder
         // j exists.
         if (flags.contains(0)) {
            val sessionState = sessionStates.get(0)!!
            if (playerListener.j != null) {
               playerListener.c(sessionState.timeline, sessionState.mediaPeriodId)
            }
         }

         // Scans the selected tracks in group order and takes the first format carrying DRM init
         // data; the labeled break leaves both loops at once.
         if (flags.contains(2) && playerListener.j != null) {
            var drmSession: DrmInitData? = null
            val trackGroups = (player as l2.y_2).b0().groups.listIterator(0)

            search@ while(trackGroups.hasNext()) {
               val trackGroupInfo = trackGroups.next() as Tracks.Group

               for(groupIndx in 0 until trackGroupInfo.length) {
                  if (trackGroupInfo.isTrackSelected(groupIndx)) {
                     drmSession = trackGroupInfo.getTrackFormat(groupIndx).drmInitData
                     if (drmSession != null) {
                        break@search
                     }
                  }
               }
            }

            if (drmSession != null) {
               val metricsBuilder = playerListener.j as PlaybackMetrics.Builder
               // drmType stays 1 when no scheme matches. Otherwise the first scheme in the init
               // data that matches one of the three UUID constants decides, so a clear-key scheme
               // listed before the other two yields 6.
               var drmType = 1

               for(scheme in 0 until drmSession.schemeDataCount) {
                  val uuid = drmSession.get(scheme).uuid
                  if (uuid == C.WIDEVINE_UUID) {
                     drmType = 3
                     break
                  }

                  if (uuid == C.PLAYREADY_UUID) {
                     drmType = 2
                     break
                  }

                  if (uuid == C.CLEARKEY_UUID) {
                     drmType = 6
                     break
                  }
               }

               metricsBuilder.setDrmType(drmType)
            }
         }

         // Adds at most one to z per dispatch, however many events of that flag were merged into
         // it.
         if (flags.contains(1011)) {
            playerListener.z++
         }

         // A pending error n is turned into an error code and sub-error code, read back as b and c
         // and used in the report below.
         val error = playerListener.n
         if (error != null) {
            val isManifestError = playerListener.v == 4
            val errorCode = error.errorCode
            val playbackErrorInfo: N.q0_2
            // Error code 1001 is mapped directly, without looking at the cause.
            if (errorCode == 1001) {
               playbackErrorInfo = N.q0_2(20, 0, 4)
            } else {
               var trackRendererFailed = false
               var pbleCode = 0
               // Only ExoPlaybackException can mark a renderer failure (type 1) and supply a
               // format support value; other errors leave false and 0.
               if (error is ExoPlaybackException) {
                  trackRendererFailed = error.type == 1
                  pbleCode = error.rendererFormatSupport
               }

               // Every error other than code 1001 must have a cause here, since the cast fails on
               // null.
               val cause = error.cause!!
               // For IO causes, an invalid HTTP response puts its response code in the sub code;
               // content-type and parser errors pick 10 when v is 4 and 11 otherwise.
               if (cause is IOException) {
                  if (cause is HttpDataSource.InvalidResponseCodeException) {
                     playbackErrorInfo = N.q0_2(5, cause.responseCode, 4)
                  } else if (cause !is HttpDataSource.InvalidContentTypeException && cause !is ParserException) {
                     val isHttpError = cause is HttpDataSource.HttpDataSourceException
                     // IO errors that are neither HTTP nor UDP are checked in this order: error
                     // code 1002, a DRM session cause, a missing file, then the fallback 9.
                     if (!isHttpError && cause !is UdpDataSource.UdpDataSourceException) {
                        if (errorCode == 1002) {
                           playbackErrorInfo = N.q0_2(21, 0, 4)
                        } else if (cause is DrmSession.DrmSessionException) {
                           val drmError = cause.cause!!
                           // For DRM errors the inner cause decides, and each platform exception
                           // type is tried only on SDK levels at or above the level checked.
                           val sdkInt = h2.x_2.a
                           if (sdkInt >= 21 && drmError is MediaDrm.MediaDrmStateException) {
                              // The diagnostic string is turned into a code by r and bucketed by
                              // q; for example, a bucket of 6004 gives error 25 with that code as
                              // the sub code, and unlisted buckets give 27.
                              val diagnosticsCode = h2.x_2.r(drmError.diagnosticInfo)
                              val subErrorCode: Int
                              when (h2.x_2.q(diagnosticsCode)) {
                                 6002 -> subErrorCode = 24
                                 6003 -> subErrorCode = 28
                                 6004 -> subErrorCode = 25
                                 6005 -> subErrorCode = 26
                                 else -> subErrorCode = 27
                              }

                              playbackErrorInfo = N.q0_2(subErrorCode, diagnosticsCode, 4)
                           } else if (sdkInt >= 23 && drmError is MediaDrmResetException) {
                              playbackErrorInfo = N.q0_2(27, 0, 4)
                           } else if (sdkInt >= 18 && drmError is NotProvisionedException) {
                              playbackErrorInfo = N.q0_2(24, 0, 4)
                           } else if (sdkInt >= 18 && drmError is DeniedByServerException) {
                              playbackErrorInfo = N.q0_2(29, 0, 4)
                           } else if (drmError is UnsupportedDrmException) {
                              playbackErrorInfo = N.q0_2(23, 0, 4)
                           } else if (drmError is DefaultDrmSessionManager.MissingSchemeDataException) {
                              playbackErrorInfo = N.q0_2(28, 0, 4)
                           } else {
                              playbackErrorInfo = N.q0_2(30, 0, 4)
                           }
                        } else if (cause is FileDataSource.FileDataSourceException && cause.cause is FileNotFoundException) {
                           val fileError = cause.cause!!
                           val errnoError = fileError.cause
                           // A file-not-found error whose errno is EACCES reports 32; any other
                           // missing file reports 31.
                           if (h2.x_2.a >= 21 && errnoError is ErrnoException && errnoError.errno == OsConstants.EACCES) {
                              playbackErrorInfo = N.q0_2(32, 0, 4)
                           } else {
                              playbackErrorInfo = N.q0_2(31, 0, 4)
                           }
                        } else {
                           playbackErrorInfo = N.q0_2(9, 0, 4)
                        }
                     } else if (NetworkTypeObserver.getInstance(playerListener.a).networkType == 1) {
                        playbackErrorInfo = N.q0_2(3, 0, 4)
                     } else {
                        // Otherwise the inner cause picks the code: unknown host 6, timeout 7,
                        // HTTP exception type 1 gives 4, anything else 8.
                        val networkError = cause.cause
                        if (networkError is UnknownHostException) {
                           playbackErrorInfo = N.q0_2(6, 0, 4)
                        } else if (networkError is SocketTimeoutException) {
                           playbackErrorInfo = N.q0_2(7, 0, 4)
                        } else if (isHttpError && (cause as HttpDataSource.HttpDataSourceException).type == 1) {
                           playbackErrorInfo = N.q0_2(4, 0, 4)
                        } else {
                           playbackErrorInfo = N.q0_2(8, 0, 4)
                        }
                     }
                  } else {
                     playbackErrorInfo = N.q0_2(if (isManifestError) 10 else 11, 0, 4)
                  }
               } else if (trackRendererFailed && (pbleCode == 0 || pbleCode == 1)) {
                  playbackErrorInfo = N.q0_2(35, 0, 4)
               } else if (trackRendererFailed && pbleCode == 3) {
                  playbackErrorInfo = N.q0_2(15, 0, 4)
               } else if (trackRendererFailed && pbleCode == 2) {
                  playbackErrorInfo = N.q0_2(23, 0, 4)
               } else if (cause is MediaCodecRenderer.DecoderInitializationException) {
                  // Decoder initialization and decoder errors carry the parsed diagnostic code as
                  // their sub code.
                  playbackErrorInfo = N.q0_2(
                     13,
                     h2.x_2.r(cause.diagnosticInfo),
                     4
                  )
               } else if (cause is MediaCodecDecoderException) {
                  playbackErrorInfo = N.q0_2(
                     14,
                     h2.x_2.r(cause.diagnosticInfo),
                     4
                  )
               } else if (cause is OutOfMemoryError) {
                  playbackErrorInfo = N.q0_2(14, 0, 4)
               } else if (cause is AudioSink.InitializationException) {
                  playbackErrorInfo = N.q0_2(17, cause.audioTrackState, 4)
               } else if (cause is AudioSink.WriteException) {
                  playbackErrorInfo = N.q0_2(18, cause.errorCode, 4)
               } else if (h2.x_2.a >= 16 && cause is MediaCodec.CryptoException) {
                  val cryptoErrorCode = cause.errorCode
                  val dstr: Int
                  when (h2.x_2.q(cryptoErrorCode)) {
                     6002 -> dstr = 24
                     6003 -> dstr = 28
                     6004 -> dstr = 25
                     6005 -> dstr = 26
                     else -> dstr = 27
                  }

                  playbackErrorInfo = N.q0_2(dstr, cryptoErrorCode, 4)
               } else {
                  playbackErrorInfo = N.q0_2(22, 0, 4)
               }
            }

            // The report's time is measured from d, using the timestamp taken for this dispatch.
            playerListener.c.reportPlaybackErrorEvent(
               PlaybackErrorEvent.Builder()
                  .setTimeSinceCreatedMillis(elapsedRealtimeMs - playerListener.d)
                  .setErrorCode(playbackErrorInfo.b)
                  .setSubErrorCode(playbackErrorInfo.c)
                  .setException(error)
                  .build()
            )
            // Clearing n means the same error is reported once; A is set as it is for state
            // changes below.
            playerListener.A = true
            playerListener.n = null
         }

         if (flags.contains(2)) {
            val trackSelections = (player as l2.y_2).b0()
            val hasVideo = trackSelections.isTypeSelected(2)
            val hasAudio = trackSelections.isTypeSelected(1)
            val hasText = trackSelections.isTypeSelected(3)
            if (hasVideo || hasAudio || hasText) {
               // Resets only run when at least one of the three track types is still selected; a
               // type that is no longer selected gets one report with a null format.
               if (!hasVideo
                  && !h2.x_2.a(playerListener.r, null)
               ) {
                  val wasSwitchingVideo = if (playerListener.r == null) 1 else 0
                  playerListener.r = null
                  playerListener.e(1, elapsedRealtimeMs, null, wasSwitchingVideo)
               }

               if (!hasAudio
                  && !h2.x_2.a(playerListener.s, null)
               ) {
                  val wasSwitchingAudio = if (playerListener.s == null) 1 else 0
                  playerListener.s = null
                  playerListener.e(0, elapsedRealtimeMs, null, wasSwitchingAudio)
               }

               if (!hasText
                  && !h2.x_2.a(playerListener.t, null)
               ) {
                  val wasSwitchingText = if (playerListener.t == null) 1 else 0
                  playerListener.t = null
                  playerListener.e(2, elapsedRealtimeMs, null, wasSwitchingText)
               }
            }
         }

         // Pending formats o, p and q are filled by invoke(op) below from load events; here each
         // is compared with the current r, s or t, reported through e when it differs, then
         // cleared.
         if (playerListener.a(playerListener.o)) {
            val bufferedFormat = playerListener.o.H as Format
            // A video format with no known height stays pending, so it can be reported on a later
            // dispatch.
            if (bufferedFormat.height != -1) {
               if (!h2.x_2.a(playerListener.r, bufferedFormat)) {
                  val wasSwitchingVideo = if (playerListener.r == null) 1 else 0
                  playerListener.r = bufferedFormat
                  playerListener.e(1, elapsedRealtimeMs, bufferedFormat, wasSwitchingVideo)
               }

               playerListener.o = null
            }
         }

         if (playerListener.a(playerListener.p)) {
            val bufferedFormat = playerListener.p.H as Format
            if (!h2.x_2.a(playerListener.s, bufferedFormat)) {
               val wasSwitchingAudio = if (playerListener.s == null) 1 else 0
               playerListener.s = bufferedFormat
               playerListener.e(0, elapsedRealtimeMs, bufferedFormat, wasSwitchingAudio)
            }

            playerListener.p = null
         }

         if (playerListener.a(playerListener.q)) {
            val bufferedFormat = playerListener.q.H as Format
            if (!h2.x_2.a(playerListener.t, bufferedFormat)) {
               val wasSwitchingText = if (playerListener.t == null) 1 else 0
               playerListener.t = bufferedFormat
               playerListener.e(2, elapsedRealtimeMs, bufferedFormat, wasSwitchingText)
            }

            playerListener.q = null
         }

         // Maps the observer's network type to the value sent in reports; for example 7 becomes 3,
         // and unlisted values become 1.
         val activeNetworkType = NetworkTypeObserver.getInstance(playerListener.a).networkType
         val networkType: Int
         when (activeNetworkType) {
            0 -> networkType = 0
            1 -> networkType = 9
            2 -> networkType = 2
            3 -> networkType = 4
            4 -> networkType = 5
            5 -> networkType = 6
            7 -> networkType = 3
            9 -> networkType = 8
            10 -> networkType = 7
            else -> networkType = 1
         }

         // A network event is sent only when the mapped type differs from the last one sent, held
         // in m.
         if (networkType != playerListener.m) {
            playerListener.m = networkType
            playerListener.c.reportNetworkEvent(
               NetworkEvent.Builder()
                  .setNetworkType(networkType)
                  .setTimeSinceCreatedMillis(elapsedRealtimeMs - playerListener.d)
                  .build()
            )
         }

         val exoPlayer = player as l2.y_2
         // u is cleared whenever the player's state is not 2, so it can only force state 5 while
         // the player stays in state 2.
         if (exoPlayer.e0() != 2) {
            playerListener.u = false
         }

         // B0 runs before N0 is read here and again before each later read of N0.m.
         exoPlayer.B0()
         // w follows N0.f: it is cleared when f is null and set when flag 10 arrives while f is
         // present.
         if (exoPlayer.N0.f == null) {
            playerListener.w = false
         } else if (flags.contains(10)) {
            playerListener.w = true
         }

         // The new state is chosen by priority: u, then w, then the player's state. For example,
         // previous state 3 with player state 2, d0 true and N0.m 0 gives 6; with a previous state
         // of 0 or 2 it stays 2.
         val playbackState = exoPlayer.e0()
         val newState: Int
         if (playerListener.u) {
            newState = 5
         } else if (playerListener.w) {
            newState = 13
         } else if (playbackState == 4) {
            newState = 11
         } else if (playbackState == 2) {
            val currentState = playerListener.l
            if (currentState != 0 && currentState != 2) {
               if (!exoPlayer.d0()) {
                  newState = 7
               } else {
                  exoPlayer.B0()
                  newState = if (exoPlayer.N0.m == 0) 6 else 10
               }
            } else {
               newState = 2
            }
         } else if (playbackState == 3) {
            if (!exoPlayer.d0()) {
               newState = 4
            } else {
               exoPlayer.B0()
               newState = if (exoPlayer.N0.m != 0) 9 else 3
            }
         } else if (playbackState == 1 && playerListener.l != 0) {
            newState = 12
         } else {
            newState = playerListener.l
         }

         // A state event is sent only on change, with the same dispatch timestamp as the other
         // reports.
         if (playerListener.l != newState) {
            playerListener.l = newState
            playerListener.A = true
            playerListener.c.reportPlaybackStateEvent(
               PlaybackStateEvent.Builder()
                  .setState(playerListener.l)
                  .setTimeSinceCreatedMillis(elapsedRealtimeMs - playerListener.d)
                  .build()
            )
         }

         // Flag 1028 ends every session after all other work: the current one through a, then each
         // removed, reporting only those with e set and only when d is not null.
         if (flags.contains(1028)) {
            val sessionManager = playerListener.b
            val sessionState = sessionStates.get(1028)!!
            synchronized(sessionManager) {
               val currentSessionId = sessionManager.f
               if (currentSessionId != null) {
                  val currentSession = sessionManager.c.get(currentSessionId) as m2.e_2
                  sessionManager.a(currentSession)
               }

               val iter = sessionManager.c.values.iterator()

               while(iter.hasNext()) {
                  val session = iter.next() as m2.e_2
                  iter.remove()
                  if (session.e) {
                     val sessionListener = sessionManager.d
                     if (sessionListener != null) {
                        sessionListener.d(sessionState, session.a)
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * first is the refresh layout and second the fragment; kinds not listed, such as 1, 2 or 3, all
    * land in the last branch and must carry a RoomsPendingFormsFragment.
    */
   override fun onRefresh() {
      val refreshLayout = first as SwipeRefreshLayout
      when (kind) {
         0 -> {
            val fragment = second as ClassworkListFragment
            // The spinner is stopped before reloading, so it does not wait for new data.
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         4 -> {
            val fragment = second as EventsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         6 -> {
            val fragment = second as StaffFragment
            val staffViewModel = fragment.viewModel
            // Relaunches the staff search with an empty query before the adapter reloads.
            staffViewModel.viewModelScope.launch(block = StaffSearchCoroutine(staffViewModel, "", null))
            fragment.adapter.refresh()
            refreshLayout.setRefreshing(false)
         }

         7 -> {
            val fragment = second as NewsFragment
            refreshLayout.setRefreshing(false)
            fragment.newsAdapter.refresh()
         }

         9 -> {
            val fragment = second as NotificationCenterAnnouncementsFragment
            fragment.viewModel.refreshAnnouncements()
            fragment.adapter.refresh()
            refreshLayout.setRefreshing(false)
         }

         10 -> {
            val fragment = second as NotificationCenterMessagesFragment
            fragment.viewModel.refreshMessages()
            fragment.adapter.refresh()
            refreshLayout.setRefreshing(false)
         }

         11 -> {
            val fragment = second as DocumentsFragment
            val viewModel = fragment.viewModel
            val selectedFolderLiveData = viewModel.selectedFolderLiveData
            // With no folder list loaded and the root directory selected, all documents reload. In
            // every other case the selected folder is chosen again; with nothing selected, the id
            // comes from the orZero fallback.
            if (ColorUtils.isNullOrEmpty(
                  viewModel.folderList.value as List<*>?
               )
            ) {
               val rootDirectory = selectedFolderLiveData.value as DocumentFolder?
               if (BooleanUtils.orFalse(rootDirectory?.rootDirectory)) {
                  viewModel.loadDocuments()
               } else {
                  val id = selectedFolderLiveData.value as DocumentFolder?
                  viewModel.selectFolder(ColorUtils.orZero(id?.id))
               }
            } else {
               val id = selectedFolderLiveData.value as DocumentFolder?
               viewModel.selectFolder(ColorUtils.orZero(id?.id))
            }

            refreshLayout.setRefreshing(false)
         }

         14 -> {
            val fragment = second as NotificationsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         15 -> {
            val fragment = second as StreamsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         21 -> {
            val fragment = second as AthleticsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         23 -> {
            val fragment = second as FormsV2ListFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         26 -> {
            val fragment = second as CombinedFeedFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         27 -> {
            val fragment = second as RoomsCompleteFormsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }

         else -> {
            val fragment = second as RoomsPendingFormsFragment
            refreshLayout.setRefreshing(false)
            fragment.adapter.refresh()
         }
      }
   }

   /**
    * Runs inside a synchronization guard's critical section and always returns null; kind 19
    * deletes events, any other kind records dropped counts.
    */
   override fun execute(): Any? {
      when (kind) {
         19 -> {
            val repo = (first as bf.j_2).c as cf.j_2
            val eventIds = second as Iterable<*>
            // An empty id collection skips the statement, so no DELETE runs.
            if (eventIds.iterator().hasNext()) {
               // Ids are formatted into the SQL text by K rather than bound as arguments.
               val query = "DELETE FROM events WHERE _id in " + cf.j_2.K(eventIds)
               val statement = repo.a().compileStatement(query)
               statement.execute()
            }
         }

         else -> {
            val uploader = first as bf.j_2
            // second maps each log source name to its dropped count; each pair is recorded with
            // the invalid-payload reason.
            for(entry in (second as Map<*, *>).entries) {
               val droppedCount = (entry.value as Int).toLong()
               val reason = LogEventDropped.Reason.INVALID_PAYLOD
               val logSource = entry.key as String
               (uploader.i as cf.j_2).q(droppedCount, reason, logSource)
            }
         }
      }

      return null
   }

   /**
    * first is the animator and second the operation, used only in the log message; end jumps the
    * animator to its final state.
    */
   override fun onCancel() {
      val operation = second as Any
      (first as Animator).end()
      // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is on for that
      // tag.
      if (Log.isLoggable("FragmentManager", 2)) {
         Log.v("FragmentManager", "Animator from operation $operation has been canceled.")
      }
   }

   /**
    * Kind 5 builds a version component from the container's Context through the extractor in
    * second; every other kind wraps the factory of the component in second.
    */
   override fun create(container: ComponentContainer): Any? {
      when (this.kind) {
         5 -> {
            val context = container.get(Context::class.java) as Context
            val version = (second as LibraryVersionComponent.VersionExtractor<Context>).extract(context)
            return Gh.a_2(first as String, version)
         }

         else -> {
            val name = first as String
            val component = second as Component<*>
            try {
               // The section is named by first; the finally block pairs endSection with
               // beginSection even when the factory throws.
               Trace.beginSection(name)
               return component.factory.create(container)
            } finally {
               Trace.endSection()
            }
         }
      }
   }

   /**
    * Only the first checked id is used. No checked chip, or an id of -1 or lower, clears the
    * filters.
    */
   override fun onCheckedChanged(group: ChipGroup, checkedIds: List<Int>) {
      val filtersBottomSheetDialog = first as FiltersBottomSheetDialog
      val filters = second as Array<FilterItem>
      if (checkedIds.isEmpty()) {
         val viewModel = filtersBottomSheetDialog.viewModel
         viewModel.viewModelScope.launch(block = ClearFiltersCoroutine(viewModel, null))
      } else {
         val selectedId = checkedIds.first()
         if (selectedId > -1) {
            val viewModel = filtersBottomSheetDialog.viewModel
            // The chip's position among the group's children indexes filters, so the chips must be
            // added in the same order as the array; the chip at child index 2 selects
            // filters[2].id.
            val value = filters[group.indexOfChild(group.findViewById<View>(selectedId))].id
            viewModel.viewModelScope.launch(block = SelectFilterCoroutine(viewModel, value, null))
         } else {
            val viewModel = filtersBottomSheetDialog.viewModel
            viewModel.viewModelScope.launch(block = ClearFiltersCoroutine(viewModel, null))
         }
      }
   }

   override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
      val behaviorFragment = first as BehaviorFragment
      val monthBehaviourList = second as List<*>
      // The tab at position takes the title of the list item at the same index, which is a string
      // resource id passed to getString.
      val month = (monthBehaviourList[position] as BehaviorTab).title
      tab.setText(behaviorFragment.getString(month))
   }

   /**
    * first is the load's EventTime and second its MediaLoadData; loads without a media period are
    * ignored.
    */
   override fun invoke(op: Any) {
      val playerListener = op as m2.i_2
      val sessionState = first as AnalyticsListener.EventTime
      if (sessionState.mediaPeriodId != null) {
         val bindingInfo = second as MediaLoadData
         val mediaSourceInfo = bindingInfo.trackFormat!!
         val periodId = sessionState.mediaPeriodId!!
         val mediaPeriodId = sessionState.timeline
         // The format is stored with the session id from the manager for this timeline and period,
         // then consumed by the metrics pass above.
         val sessionId = playerListener.b.c(mediaPeriodId, periodId)
         val info = b4.u_2(mediaSourceInfo, sessionId)
         // Track types 0 and 2 share the video slot o; types other than 0 to 3 store nothing.
         when (bindingInfo.trackType) {
            0, 2 -> playerListener.o = info
            1 -> playerListener.p = info
            3 -> playerListener.q = info
         }
      }
   }

   /**
    * Returns exactly one extractor: a subtitle extractor built from the parser factory when that
    * factory supports the format, otherwise the result of F2.a_2 for the format.
    */
   override fun createExtractors(): Array<Extractor> {
      val source = first as s2.l
      val parserFactory = source.c
      val metadata = second as Format
      return arrayOf<Extractor>(
         if (parserFactory.supportsFormat(metadata)) SubtitleExtractor(source.c.create(metadata), metadata) else F2.a_2(metadata)
      )
   }

   /**
    * Passes the same provider to the handler in first, then to the one in second.
    */
   override fun handle(listener: Provider<Any?>) {
      (first as Deferred.DeferredHandler<Any?>).handle(listener)
      (second as Deferred.DeferredHandler<Any?>).handle(listener)
   }

   /**
    * Removes the key under the lock on requests, whatever the task's outcome, and hands the task
    * back unchanged to the next step in the chain.
    */
   override fun then(task: Task<Any?>): Any? {
      val requests = first as Eh.k_2
      val key = second as String
      synchronized(requests) {
         (requests.b as MutableMap<String, *>).remove(key)
         return task
      }
   }

   /**
    * The task's outcome is not checked; the intent in second is always forwarded to first.
    */
   override fun onComplete(task: Task<Any?>) {
      (first as Eh.h_2).a(second as Intent)
   }

   // Adds a tracing header only when its header type is enabled.
   fun injectTracingHeader(key: String, value: String) {
      val requestBuilder = first as Aa.c_2
      val headerTypes = second as Set<ae.d_2>
      // J runs for every key, including those that are then not added.
      requestBuilder.J(key)
      // Each family of trace keys is added only when its header type is in the enabled set; the
      // four trace keys in the third group share one type.
      when (key) {
         "traceparent" -> {
            if (headerTypes.contains(ae.d_2.TRACECONTEXT)) {
               requestBuilder.h(key, value)
            }
         }

         "b3" -> {
            if (headerTypes.contains(ae.d_2.B3)) {
               requestBuilder.h(key, value)
            }
         }

         "x-datadog-trace-id", "x-datadog-origin", "x-datadog-parent-id", "x-datadog-sampling-priority" -> {
            if (headerTypes.contains(ae.d_2.DATADOG)) {
               requestBuilder.h(key, value)
            }
         }

         "X-B3-TraceId", "X-B3-SpanId", "X-B3-Sampled" -> {
            if (headerTypes.contains(ae.d_2.B3MULTI)) {
               requestBuilder.h(key, value)
            }
         }

         else -> {
            requestBuilder.h(key, value)
         }
      }
   }
}
