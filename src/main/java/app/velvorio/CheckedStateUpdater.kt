/*
 * Mirrors a selection flag on the feature checkbox: when selected, it is checked and given the
 * item background drawable; otherwise it is unchecked and its background becomes transparent.
 */
package app.velvorio

import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.branelor.classsectionmenu.R
import com.branelor.classsectionmenu.VelvoRioFragment

suspend fun VelvoRioFragment.CheckedStateUpdater(isSelected: Boolean) {
    val checkboxText: AppCompatCheckedTextView = binding.featureCheckbox
    checkboxText.isChecked = isSelected
    if (isSelected) checkboxText.setBackgroundResource(R.drawable.icbg_feature_item_background)
    else checkboxText.setBackgroundColor(
        ContextCompat.getColor(
            checkboxText.context,
            android.R.color.transparent
        )
    )
}
