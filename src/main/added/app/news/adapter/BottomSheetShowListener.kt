package app.news.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import listeners.ViewClickListener

/**
 * Stands in for the first-commit kind-merged show listener of this name
 * (src/main/java/app/news/adapter/BottomSheetShowListener.kt), whose other kinds set up the
 * notification center's, filters', selection and message-flag sheets (the notification center is out
 * of the build). Only kind 0: the news article sheet gets its share button, and an article with a
 * body opens full screen. Drop it when the first-commit class comes in.
 */
class BottomSheetShowListener(
    private val dialog: BottomSheetDialog,
    @JvmField val fragment: BottomSheetDialogFragment,
    @JvmField val type: Int,
) : DialogInterface.OnShowListener {

    override fun onShow(dialogInterface: DialogInterface) {
        val newsFragment = fragment as NewsDetailsDialogFragment
        val coordinatorLayout = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
        val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
        val fab = LayoutInflater.from(newsFragment.requireContext())
            .inflate(2131558521, coordinatorLayout, false) as FloatingActionButton
        newsFragment.fab = fab
        coordinatorLayout?.addView(fab)
        fab.setOnClickListener(ViewClickListener(0, newsFragment))
        if (newsFragment.newsArticle.shouldOpenFullScreen && sheet != null) {
            sheet.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
            newsFragment.binding.scrollView.isFillViewport = true
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
