/*
 * Tracks in-app update install state. While the update downloads, the listener drives a progress
 * bar. Once it is downloaded, it hides the bar and shows a persistent snackbar whose action calls
 * completeUpdate. Showing that snackbar unregisters appUpdateStatusListener, so no later state
 * changes reach it.
 */
package app.main.ui

import android.view.View
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

internal fun MainActivity.createAppUpdateStatusListener() = InstallStateUpdatedListener { state ->
        when (state.installStatus()) {
            // Any status besides downloading and downloaded hides the bar.
            InstallStatus.DOWNLOADING -> {
                val bytesDownloaded = state.bytesDownloaded()
                val totalBytesToDownload = state.totalBytesToDownload()
                // Max is the total size and progress is the bytes so far, so 5,000,000 of
                // 20,000,000 bytes fills a quarter of the bar.
                binding.progressUpdate.max = totalBytesToDownload.toInt()
                binding.progressUpdate.progress = bytesDownloaded.toInt()
                binding.progressUpdate.visibility = View.VISIBLE
            }

            InstallStatus.DOWNLOADED -> {
                showSnackbarForCompleteUpdate()
                binding.progressUpdate.visibility = View.GONE
            }

            else -> binding.progressUpdate.visibility = View.GONE
        }
    }

fun MainActivity.showSnackbarForCompleteUpdate() {
        // LENGTH_INDEFINITE keeps the snackbar on screen until its action is used or it is
        // dismissed.
        Snackbar.make(
                findViewById<View>(2131362656),
                R.string.update_available,
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                // the download is finished, so further install state updates are not needed
                appUpdateManager.unregisterListener(appUpdateStatusListener)
                setAction(
                    R.string.main_update_action_button,
                    completeUpdateClickListener()
                )
                setActionTextColor(resources.getColor(R.color.baseColor2))
                show()
            }
    }
