/*
 * Binds DiningMenu values into an inflated message item in a plain activity, then checks which
 * meal views are visible and what text they hold.
 */
package app.dining.menu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.dining.model.DiningMenu
import databinding.MessageItemBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DiningMenuBinderTest {
    @Test
    fun onlyMealsWithTextAreShownAndAMissingMenuClearsTheOldOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The app theme is set before inflating, so theme attributes in the layout resolve.
        activity.setTheme(com.branelor.app.R.style.AppTheme)
        val binding = MessageItemBinding.inflate(LayoutInflater.from(activity), null, false)
        val binder = DiningMenuBinder(binding)

        // Lunch holds only spaces and dinner is null; both count as no meal, so their views are
        // gone.
        binder.bind(DiningMenu(breakfast = "Pancakes", lunch = "  ", dinner = null))
        assertEquals(View.VISIBLE, binding.tvDiningFragmentBreakfastLabel.visibility)
        assertEquals("Pancakes", binding.tvDiningFragmentBreakfast.text.toString())
        assertEquals(View.GONE, binding.tvDiningFragmentLunchLabel.visibility)
        assertEquals(View.GONE, binding.tvDiningFragmentDinner.visibility)

        // A null menu after a bound one must hide and empty the old breakfast.
        binder.bind(null)
        assertEquals(View.GONE, binding.tvDiningFragmentBreakfast.visibility)
        assertEquals("", binding.tvDiningFragmentBreakfast.text.toString())
    }
}
