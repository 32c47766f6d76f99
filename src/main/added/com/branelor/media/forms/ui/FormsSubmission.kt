package com.branelor.media.forms.ui

import app.forms.ui.FormsViewModel

import kotlinx.coroutines.flow.MutableStateFlow
import java.util.WeakHashMap

private val submitted = WeakHashMap<FormsViewModel, MutableStateFlow<Boolean>>()

/** Whether the form shown has been submitted (the screen then hides the form). */
val FormsViewModel.isFormSubmitted: MutableStateFlow<Boolean>
    get() = synchronized(submitted) { submitted.getOrPut(this) { MutableStateFlow(false) } }
