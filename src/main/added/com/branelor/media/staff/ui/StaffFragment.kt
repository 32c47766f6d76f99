package com.branelor.media.staff.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.paging.PagingDataAdapter
import com.branelor.media.staff.ui.model.StaffMemberUI
import kotlinx.coroutines.flow.MutableStateFlow

/** The staff directory's search: the typed [query]. */
class StaffViewModel : ViewModel() {
    val query = MutableStateFlow("")
}

/** The staff directory as its pull to refresh reaches it: its search, its list's adapter and its attribution. */
class StaffFragment : Fragment() {
    val viewModel: StaffViewModel by viewModels()
    lateinit var adapter: PagingDataAdapter<StaffMemberUI, *>
    lateinit var binding: staffviews.StaffBinding
}
