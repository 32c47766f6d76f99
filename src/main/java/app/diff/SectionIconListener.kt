package app.diff

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView
import common.GetCurrentLocaleUseCase
import analytics.tasks.AppUtils

class SectionIconListener(val binding: GetCurrentLocaleUseCase) {
    fun onResourceReady(resource: Drawable, model: Any, dataSource: tc.a_2) {
        val icon = binding.second as AppCompatImageView
        // Adds 7dp padding on all sides once the remote icon has loaded.
        val padding: Int = AppUtils.dpToPx(7)
        icon.setPadding(padding, padding, padding, padding)
    }
}
