/*
 * Shows a menu's breakfast, lunch and dinner, each beside its label. A meal's label and text are
 * shown or hidden together, depending on whether the meal has text.
 */
package app.dining.menu

import androidx.core.view.isVisible
import text.hasText
import app.dining.model.DiningMenu
import databinding.MessageItemBinding

class DiningMenuBinder(private val binding: MessageItemBinding) {

    fun bind(item: DiningMenu?) {
        binding.tvDiningFragmentBreakfastLabel.isVisible = (item?.breakfast).hasText()
        binding.tvDiningFragmentBreakfast.isVisible = (item?.breakfast).hasText()
        // The text is set even when the view is hidden, so the view never keeps a previous menu's
        // meal.
        binding.tvDiningFragmentBreakfast.text = item?.breakfast
        binding.tvDiningFragmentLunchLabel.isVisible = (item?.lunch).hasText()
        binding.tvDiningFragmentLunch.isVisible = (item?.lunch).hasText()
        binding.tvDiningFragmentLunch.text = item?.lunch
        binding.tvDiningFragmentDinnerLabel.isVisible = (item?.dinner).hasText()
        binding.tvDiningFragmentDinner.isVisible = (item?.dinner).hasText()
        binding.tvDiningFragmentDinner.text = item?.dinner
    }
}
