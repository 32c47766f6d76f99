package com.branelor.media.dining.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.dining.menu.DiningViewModel

/** The dining menu screen, as the forms' click dispatcher reaches it (its non-discrimination link). */
open class DiningFragment : Fragment() {
    val viewModel: DiningViewModel by viewModels()
}
