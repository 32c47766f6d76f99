package com.branelor.media.athletics.ui

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.asFlow
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import app.athletics.AthleticScoresViewModel
import app.school.Section
import app.schools.model.School
import com.branelor.app.R
import events.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import school.SectionType

/** A section of the athletics kind. */
val Section.isAthleticSection: Boolean get() = type == SectionType.ATHLETICS

/** A section whose page is the school's extracurricular listing (slug "extracurricular"). */
val Section.isExtracurricularSection: Boolean get() = slug == "extracurricular"

/** A section chosen from the school's sections menu (an entry of that menu; id 0 is none). */
val Section.isGroupedSection: Boolean get() = id != 0L

/** The school's logo address. */
val School?.schoolLogo: String? get() = this?.imageUrl?.takeIf { it.isNotEmpty() }

/** The score tab tapped again while shown. */
val AthleticScoresViewModel.scoreTabReselected: Flow<Unit> get() = athleticsDataSourceFactory.tabReselected

/** The sections menu's current section as a flow. */
val AthleticScoresViewModel.sectionsFlow: Flow<Section> get() = currentSection.asFlow()

/** A load of games is running. */
val AthleticScoresViewModel.isLoading: Boolean get() = loading.value?.first == true

/** The games as each page loads. */
val AthleticScoresViewModel.flowState: Flow<List<app.athleticmodels.AthleticScore>> get() = athleticsDataSourceFactory.loaded

/** Lists the games in [order] from the first page again. */
fun AthleticScoresViewModel.setOrder(order: OrderFilter) {
    athleticsDataSourceFactory.order = order.key
    athleticsDataSourceFactory.invalidation?.invalidate()
}

/** The orders the games can be listed in. */
enum class OrderFilter(val key: String, val label: Int) {
    OLDEST_FIRST("date_asc", R.string.athletics_sort_oldest),
    NEWEST_FIRST("date_desc", R.string.athletics_sort_newest),
}

/** The search text and the sports chosen in the search sheet. */
class ScoresFilter(val search: String, val sportIds: List<String>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(search)
        dest.writeStringList(sportIds)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ScoresFilter> {
        override fun createFromParcel(source: Parcel): ScoresFilter =
            ScoresFilter(source.readString().orEmpty(), source.createStringArrayList().orEmpty())

        override fun newArray(size: Int): Array<ScoresFilter?> = arrayOfNulls(size)
    }
}

/** Where the athletics screen leads: home, and the sections menu. */
object AthleticsFragmentDirections {
    fun actionAthleticsFragmentToHomeFragment(): NavDirections = Direction(R.id.action_athletics_to_home, Bundle())

    fun actionAthleticsFragmentToSectionsFragment(source: Int): NavDirections =
        Direction(R.id.action_athletics_to_sections_menu, bundleOf("source" to source))

    private class Direction(override val actionId: Int, override val arguments: Bundle) : NavDirections
}

/**
 * The athletics search: a text matched against the games' sports and teams, and the school's
 * sports to keep (none: every sport). Search applies both from the first page; Sort by opens the
 * order choice. The filter in use comes as the argument "FILTER".
 */
class SearchFragment : DialogFragment() {
    private val viewModel by viewModels<AthleticScoresViewModel>({ requireParentFragment() })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_athletics_search, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val filter = arguments?.getParcelable<ScoresFilter>("FILTER")
        val text = view.findViewById<EditText>(R.id.athleticsSearchText)
        val sports = view.findViewById<LinearLayout>(R.id.athleticsSports)
        text.setText(filter?.search.orEmpty())
        val factory = viewModel.athleticsDataSourceFactory
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { factory.api().getSports(factory.schoolId()) }.getOrDefault(emptyList()).forEach { sport ->
                sports.addView(CheckBox(requireContext()).apply {
                    this.text = sport.name
                    tag = sport.id
                    isChecked = filter?.sportIds?.contains(sport.id) == true
                })
            }
        }
        view.findViewById<Button>(R.id.athleticsSearchApply).setOnClickListener {
            val ids = (0 until sports.childCount).map { sports.getChildAt(it) as CheckBox }.filter { it.isChecked }.map { it.tag as String }
            factory.search = text.text.toString().trim()
            viewModel.selectedIds = ArrayList(ids)
            viewModel._filter.value = ScoresFilter(factory.search, ids)
            viewModel.selectDate(factory.selectedDate)
            dismiss()
        }
        view.findViewById<Button>(R.id.athleticsSortBy).setOnClickListener {
            dismiss()
            viewModel._events.value = Event(Unit)
        }
    }
}

/** The choice of the games' order; the choice is handed to the listener set. */
class SortByDialog : DialogFragment() {
    private var onOrderFilterSelected: ((OrderFilter) -> Unit)? = null

    fun setOnOrderFilterSelected(listener: (OrderFilter) -> Unit) {
        onOrderFilterSelected = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            OrderFilter.values().forEach { order ->
                addView(Button(context).apply {
                    setText(order.label)
                    setOnClickListener { onOrderFilterSelected?.invoke(order) }
                })
            }
        }
}
