package com.branelor.media.dining.ui

import androidx.fragment.app.Fragment

/** The dining menu screen, as the forms' click dispatcher reaches it (its non-discrimination link). */
open class DiningFragment : Fragment()
