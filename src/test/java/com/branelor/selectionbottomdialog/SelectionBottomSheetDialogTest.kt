/*
 * Drives SelectionBottomSheetDialog under Robolectric. open builds an activity with a
 * MaterialComponents theme, shows the sheet with three items (one preselected) and runs the main
 * looper so the sheet is on screen. rows measures and lays out the sheet's list so its row views
 * exist to read and tap. Each test replaces itemsFactory to capture what apply passes on, works
 * the sheet's buttons, and idles the looper again so posted work runs before the assertions.
 */
package com.branelor.selectionbottomdialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckedTextView
import filter.FilterItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The selection sheet as its openers show it: rows, a tap to choose, apply hands the choice on. */
@RunWith(RobolectricTestRunner::class)
class SelectionBottomSheetDialogTest {
    private val label = FilterItem("Classes", 0L)
    private val math = FilterItem("Class 3A", 3L)
    private val art = FilterItem("Class 4B", 4L)

    private fun open(requireSelection: Boolean): Pair<AppCompatActivity, SelectionBottomSheetDialog<FilterItem>> {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Material widgets inside the sheet need a MaterialComponents theme on the host activity.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight)
        val dialog = SelectionBottomSheetDialog.newInstance(
            activity.supportFragmentManager, "Choose a class", arrayOf(label, math, art), arrayOf(art),
            requireSelection = requireSelection,
        )
        // Runs the fragment transaction that shows the sheet, so its binding exists when the tests
        // read it.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to dialog
    }

    private fun rows(dialog: SelectionBottomSheetDialog<*>): List<TextView> {
        val list = dialog.binding.list
        // A fixed 1000-pixel width and up to 2000 pixels of height give all three rows room to be
        // created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1000, 2000)
        // Every child is cast to TextView, so a row of any other view type fails the test with a
        // ClassCastException.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @Test
    fun tappingAChoiceAndApplyingHandsTheSelectionOn() {
        val (_, dialog) = open(requireSelection = false)
        var handedOn: Any? = null
        dialog.itemsFactory = { items, _ -> handedOn = items }
        val shown = rows(dialog)
        assertEquals(listOf("Classes", "Class 3A", "Class 4B"), shown.map { it.text.toString() })
        // Position 2 is art, the item passed as already selected.
        assertTrue((shown[2] as AppCompatCheckedTextView).isChecked)

        shown[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, dialog.binding.clearAllBtn.visibility)
        dialog.binding.applyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The preselected art comes before the newly tapped math in what apply hands on.
        assertEquals(listOf(art, math), handedOn)
    }

    @Test
    fun applyingNothingWhenAChoiceIsRequiredShowsTheMessageSheet() {
        val (_, dialog) = open(requireSelection = true)
        var handedOn: Any? = null
        dialog.itemsFactory = { items, _ -> handedOn = items }
        // Clearing first leaves nothing selected, since art started out checked.
        dialog.binding.clearAllBtn.performClick()
        dialog.binding.applyButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Null means itemsFactory was never called, so apply stopped at the message sheet.
        assertNull(handedOn)
        val message = dialog.childFragmentManager.fragments.filterIsInstance<BottomSheetTextDialog>().single()
        assertEquals("Nothing selected", message.titleTV.text.toString())
        assertEquals("Choose at least one item, then apply.", message.messageTV.text.toString())
    }

    @Test
    fun clearAllUnchecksEveryRowAndHidesItself() {
        val (_, dialog) = open(requireSelection = false)
        assertTrue((rows(dialog)[2] as AppCompatCheckedTextView).isChecked)
        dialog.binding.clearAllBtn.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Only checked-text rows are kept, so the empty list means none of them stayed checked.
        assertEquals(emptyList<String>(), rows(dialog).filterIsInstance<AppCompatCheckedTextView>().filter { it.isChecked }.map { it.text.toString() })
        assertEquals(View.GONE, dialog.binding.clearAllBtn.visibility)
    }
}
