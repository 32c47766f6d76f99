package com.branelor.media.livefeed.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The live feed's view model: the year the feed is loaded for. */
class LiveFeedViewModel : ViewModel() {
    val selectedYear = MutableLiveData<Any?>()

    /** Loads the feed for [year] (null: every year). */
    fun load(year: Any?) {
        selectedYear.value = year
    }
}

/** The live feed screen, as the kind-merged SwitchedLambda reaches it (its filter sheet's "no filter"). */
class LiveFeedFragment : Fragment() {
    val viewModel: LiveFeedViewModel by viewModels()
}
