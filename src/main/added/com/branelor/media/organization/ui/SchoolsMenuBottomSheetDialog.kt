package com.branelor.media.organization.ui

import androidx.fragment.app.DialogFragment

/** LOCAL STUB for helper B's build only (the first-commit dialog is another area's); the integrator drops it. */
class SchoolsMenuBottomSheetDialog : DialogFragment()
