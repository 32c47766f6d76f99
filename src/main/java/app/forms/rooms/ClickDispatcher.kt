/*
 * Routes a click to one of fifteen behaviours picked by an integer code, so one listener class
 * serves form rows, date and time pickers, dropdown toggles, option lists, navigation and
 * selection callbacks. Each code expects a specific pair of types in instance and extra. Both are
 * cast unchecked only when the click arrives, so a mismatched pair fails with a ClassCastException
 * on tap, not at construction. The dispatcher keeps no state of its own: every branch reads or
 * changes the objects it was handed.
 */
package app.forms.rooms

import questionnaire.ui.SectionHolder
import classwork.ClassworkListBinding
import android.view.View
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.navigation.fragment.findNavController
import androidx.core.os.bundleOf
import com.branelor.forms.ui.models.FormItemUI
import app.dining.model.DiningMenu
import app.models.BadgeItem
import app.models.ClassItem
import model.OptionUI
import com.branelor.media.dining.ui.DiningFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import app.media.settings.SelectionViewHolder
import app.velvorio.ClassAdapter
import app.velvorio.FeatureAdapter
import auth.login.countries.CountryCodeViewHolder
import questionnaire.ui.QuestionAdapter
import com.branelor.auth.login.ui.adapters.CountryCode
import options.OptionAdapter
import layouts.LayoutBinder as LayoutBinding
import app.media.settings.model.TimeZoneItem
import attachmentitems.AttachmentsItem

class ClickDispatcher(

    val method: Int,
    val instance: Any,
    val extra: Any

) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Codes outside 0 to 13, negatives included, all fall through to the final time zone
        // branch.
        when (method) {

            0 -> {
                val item = instance as FormItemUI
                val adapter = extra as FormsAdapter
                // The comparison is exact and case-sensitive, so a status of "Pending" sends
                // nothing; lowercasing the literal leaves it unchanged.
                if (item.responseStatus == "pending".lowercase()) {
                    adapter.viewModel.send(
                        SectionHolder(
                            item
                        )
                    )
                }
            }

            1 -> {
                val dp = instance as MaterialDatePicker<*>
                val h = extra as QuestionAdapter
                // Both pickers are shown on the question adapter's fragment manager with a null
                // tag.
                dp.show(h
                    .fragmentManager, null)
            }

            2 -> {
                val tp = instance as MaterialTimePicker
                val t = extra as QuestionAdapter
                tp.show(t.fragmentManager, null)
            }

            3 -> {
                val btn = instance as AppCompatCheckedTextView
                val binding = extra as LayoutBinding

                // The toggle comes first so the visibility and label below reflect the new checked
                // state.
                btn.isChecked = !btn.isChecked
                binding.rvDropdownMultipleChoiceOptions.visibility = if (btn.isChecked) View.VISIBLE else View.GONE

                // The label follows the two visibilities. Count hidden and list hidden gives
                // R.string.user. Count hidden and list shown gives R.string.school. A visible
                // count gives R.string.parent whatever the list state, and INVISIBLE counts as not
                // visible.
                val alert = (binding.tvSelectedOptionsCount.visibility != View.VISIBLE) &&
                        (binding.rvDropdownMultipleChoiceOptions.visibility != View.VISIBLE)

                val choice = (binding.tvSelectedOptionsCount.visibility != View.VISIBLE) &&
                        (binding.rvDropdownMultipleChoiceOptions.visibility == View.VISIBLE)

                if (alert) {
                    binding.ctvDropdownMultipleChoice.text = binding.root.context.getString(R.string.user)

                } else if (choice) {
                    binding.ctvDropdownMultipleChoice.text =
                        binding.root.context.getString(R.string.school)
                } else if (binding.tvSelectedOptionsCount.visibility == View.VISIBLE) {
                    binding.ctvDropdownMultipleChoice.text = binding.root.context.getString(R.string.parent)
                }
            }

            4 -> {
                val btn = instance as AppCompatCheckedTextView
                val binding = extra as ClassworkListBinding

                // This is the same toggle as code 3 but the label is left alone.
                btn.isChecked = !btn.isChecked
                binding.rvDropdownSingleChoiceOptions.visibility = if (btn.isChecked) View.VISIBLE else View.GONE
            }

            5 -> {
                val holder = instance as CountryCodeViewHolder
                val code = extra as CountryCode
                holder.selectCountryCode(code)
            }

            6 -> {
                val adapter = instance as OptionAdapter
                val option = extra as OptionUI

                // Only the clicked id flips and every other item keeps its flag; for ids 1, 2, 3
                // selected as true, false, false, clicking id 2 gives true, true, false.
                val replacement = adapter.differ.currentList.map { item ->
                    val isSelected = if (item.id == option.id) {
                        !item.selected
                    } else {
                        item.selected
                    }
                    item.copy(selected = isSelected)
                }

                adapter.submit(replacement)
                // In that example the count is 2; the listener gets the option as it was passed
                // in, with its pre-toggle flag, plus this new total.
                val count = replacement.count { it.selected }
                (adapter.listener as (OptionUI, Int) -> Unit).invoke(option, count)
            }

            7 -> {
                val adapter = instance as OptionAdapter
                val option = extra as OptionUI

                val id = option.id
                // Exactly the matching id ends up selected, so clicking an already selected option
                // keeps it selected, and an id not in the list clears every item.
                val replacement = adapter.differ.currentList.map { item ->
                    item.copy(selected = item.id == id)
                }
                adapter.submit(replacement)
                (adapter.listener as (OptionUI) -> Unit).invoke(option)

            }

            8 -> {
                val tracker = instance as ClickTracker
                val listener = extra as View.OnClickListener
                // The wrapped listener runs before tracking, so an exception thrown there skips
                // track.
                listener.onClick(v)
                tracker.track(1)
            }

            9 -> {
                val fragment = instance as DiningFragment
                val request = extra as DiningMenuRequest

                // An empty request URL is replaced by a fixed fallback address, while the title is
                // passed through unchanged.
                fragment.findNavController().navigate(
                    R.id.action_diningFragment_to_webViewFragment,
                    bundleOf(
                        "url" to (if (request.url.isNotEmpty()) {
                            request.url
                        } else {
                            "https://www.usda.gov/non-discrimination-statement"
                        }),
                        "title" to (request.title)
                    )
                )
            }

            10 -> {
                val action = instance as (DiningMenu) -> Unit
                val menu = extra as DiningMenu
                action(menu)
            }

            11 -> {
                val action = instance as (Array<String>, Int) -> Unit
                val pos = (extra as AttachmentsItem).attachments
                // URLs keep the attachments' order and the callback is always told to start at
                // index 0.
                val urls = pos.map { it.url }.toTypedArray()
                action.invoke(urls, 0)
            }
            12 -> {
                val adapter = instance as FeatureAdapter
                val feature = extra as BadgeItem
                adapter.clickListener.invoke(feature.key)
            }

            13 -> {
                val adapter = instance as ClassAdapter
                val classItem = extra as ClassItem
                adapter.classSelected(classItem)
            }

            else -> {
                val holder = instance as SelectionViewHolder
                val selectorItem = extra as TimeZoneItem
                // A null list value leaves everything untouched. An item not in the list clears it
                // and is added alone, so at most one time zone is held, and clicking the held one
                // removes it, leaving the list empty.
                holder.viewModel.timeZones.value?.apply {
                    if (!contains(selectorItem)) {
                        clear()
                        add(selectorItem)
                    } else if (contains(selectorItem)) {
                        remove(selectorItem)
                    }
                    // The same list instance, now changed in place, is assigned to
                    // mutableTimeZones.
                    holder.viewModel.mutableTimeZones.value = this
                }
            }
        }
    }
}
