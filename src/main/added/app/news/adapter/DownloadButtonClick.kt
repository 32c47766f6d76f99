package app.news.adapter

import com.branelor.core.ui.customviews.DownloadButtonProgress

/** Runs the download button's own click handling (start, cancel or nothing, by its state). */
fun DownloadButtonProgress.Companion.handleClick(button: DownloadButtonProgress) {
    button.performClick()
}
