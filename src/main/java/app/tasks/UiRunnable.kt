/*
 * Runnable that dispatches on kind to one of many small actions, casting target to the type that
 * branch expects. Each kind pairs with one target type, so a mismatched pair throws
 * ClassCastException when run. Branches include reporting session snapshots, completing
 * subscriptions, counting down a counter, settling a side sheet, updating clear buttons, releasing
 * video surfaces and loading crash report files.
 */
package app.tasks

import android.media.MediaPlayer
import android.view.View
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.recyclerview.widget.RecyclerView
import app.audio.AudioPlayback
import app.binding.ClassInfoBinding
import app.concurrent.Counter
import app.crash.CrashReportTask
import app.crash.ReadFilesErrorMessage
import app.files.isReadable
import app.files.listFiles
import app.files.readText
import app.logging.Category
import app.logging.Severity
import app.logging.ext.logMessage
import app.player.SurfaceListener
import app.sheet.SettleTask
import app.subscriptions.Completer
import app.subscriptions.Subscription
import app.support.Worker2
import app.textfield.ClearableTextField
import app.textfield.TextFieldHolder
import app.tracking.Tracker
import app.tracking.TrackerState
import com.branelor.auth.login.ui.LoginFragment
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import java.util.concurrent.CopyOnWriteArrayList

class UiRunnable(val kind: Int, val target: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as Session
                // One snapshot is taken and handed to both report and its callback. Metrics are
                // flushed only after reporting.
                val snapshot = target.snapshot()
                target.report(snapshot, 1028, SnapshotCallback(snapshot))
                target.metrics.flush()
            }
            1 -> ((target as ClassInfoBinding).recyclerView as RecyclerView).i0(0)
            2 -> {
                target as Tracker
                // The threshold is inclusive: once elapsed reaches 300000, the state flag is set
                // and elapsed restarts at zero. Below that, nothing changes.
                if (target.elapsed >= 300000L) {
                    (target.session.state as TrackerState).flag = true
                    target.elapsed = 0L
                }
            }
            3 -> {
                target as Subscription
                // After done is set, later runs do nothing. The listener is notified and the
                // subscription leaves the owner's pending collection before done is marked.
                if (!target.done) {
                    target.listener?.onComplete(target.value)
                    target.owner.pending.remove(target)
                    target.done = true
                }
            }
            4 -> (target as Completer).complete(null)
            5 -> {
                target as Counter
                // Count down; going below zero is recorded as an error instead of finishing
                synchronized(target.lock) {
                    if (!target.cancelled) {
                        // With pendingCount 1, the count becomes 0 and finish() runs. With 0, it
                        // becomes -1 and an IllegalStateException is stored in error instead. A
                        // cancelled counter is left untouched.
                        target.pendingCount -= 1L
                        val remaining = target.pendingCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                // This re-enters the lock already held above. JVM monitors are
                                // reentrant, so it does not block.
                                synchronized(target.lock) {
                                    target.error = error
                                }
                            } else {
                                target.finish()
                            }
                        }
                    }
                }
            }
            6 -> {
                target as SettleTask
                // scheduled is reset before acting, whether or not a settle follows.
                target.scheduled = false
                val sheet = target.sheet as SideSheetBehavior<*>
                val drag = sheet.P
                // While P is non-null and isSettling, settle runs again with the same state.
                // Otherwise x is called only when O equals 2.
                if (drag != null && drag.isSettling) {
                    target.settle(target.state)
                } else if (sheet.O == 2) {
                    sheet.x(target.state)
                }
            }
            7 -> {
                target as LoginFragment
                // The second card is shifted right by the root's width (0 if root is null) before
                // it is made visible.
                target.binding?.run {
                    secondCard?.let {
                        it.translationX = root?.width?.toFloat() ?: 0f
                    }
                }
                target.binding?.secondCard?.visibility = View.VISIBLE
            }
            8 -> {
                target as AudioPlayback
                // Progress is reported only while the player exists and is playing. A null
                // progress listener skips the call.
                val player = target.player as MediaPlayer?
                if (player?.takeIf { it.isPlaying } != null) {
                    (target.progressListener as Worker2?)
                        ?.applyProgress(player.currentPosition)
                }
            }
            // Kind 9 always passes true, unlike kind 10, which uses the popup state.
            9 -> (target as ClearableTextField).updateClearButton(true)
            10 -> {
                target as TextFieldHolder
                // isPopupShowing is read once, so the clear button and the stored popupShowing
                // flag always agree.
                val shown = target.input.isPopupShowing
                target.updateClearButton(shown)
                target.popupShowing = shown
            }
            11 -> (target as TextInputLayout).K.requestLayout()
            12 -> {
                target as SphericalGLSurfaceView
                val surface = target.O
                // Listeners drop their video surface only when O is set. Afterwards N and O are
                // released and nulled, so a second run releases nothing.
                if (surface != null) {
                    for (listener in target.H as CopyOnWriteArrayList<*>) {
                        (listener as SurfaceListener).renderer.setVideoSurface(null)
                    }
                }
                val tex = target.N
                tex?.release()
                surface?.release()
                target.N = null
                target.O = null
            }
            else -> {
                // Every kind not matched above, including negative values, lands here.
                target as CrashReportTask
                val dir = target.file
                val log = target.logger
                // An unreadable directory returns before the try block, so cleanUp() is not called
                // in that case.
                if (!dir.isReadable(log)) return
                // Every exit after the readability check ends with cleanUp()
                try {
                    try {
                        for (file in dir.listFiles(log) ?: return) {
                            // Files are matched by exact name. Files with other names are skipped,
                            // and a field whose file is absent keeps its previous value.
                            when (file.name) {
                                "crash_log" -> {
                                    // If readText yields null, crashLog is set to null without
                                    // parsing.
                                    target.crashLog = file.readText(log)
                                        ?.let { target.crashJson.fromJson(it) }
                                }
                                "network_information" -> {
                                    // An empty file yields null without parsing. Otherwise the
                                    // bytes are decoded as UTF-8 before parsing.
                                    val bytes = target.reader.readBytes(file)
                                    target.networkInformation =
                                        (if (bytes.isEmpty()) null else String(bytes))
                                            ?.let { target.networkJson.fromJson(it) }
                                }
                                "user_information" -> {
                                    val bytes = target.reader.readBytes(file)
                                    target.userInformation =
                                        (if (bytes.isEmpty()) null else String(bytes))
                                            ?.let { target.userJson.fromJson(it) }
                                }
                                "last_view_event" -> {
                                    // This uses readFile with its own source, unlike the two
                                    // byte-reading branches.
                                    target.lastViewEvent = target.readFile(
                                        file,
                                        target.lastViewJsonSource,
                                    )?.let { target.lastViewJson.fromJson(it) }
                                }
                            }
                        }
                    } catch (e: SecurityException) {
                        // Only SecurityException is caught and logged. Fields assigned before the
                        // failure keep their values, and other exceptions propagate after
                        // cleanUp() runs.
                        logMessage(
                            target.logger,
                            Severity.ERROR,
                            listOf(Category.MAINTAINER, Category.TELEMETRY),
                            ReadFilesErrorMessage,
                            e,
                            16
                        )
                    }
                } finally {
                    target.cleanUp()
                }
            }
        }
    }
}
