package com.branelor.media.forms.ui

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.classwork.ui.UiActionHandler
import app.forms.ui.FormsStatusLoader
import app.forms.ui.FormsViewModel
import com.branelor.app.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.snackbar.Snackbar
import events.Event
import formmodels.FormModel
import formsscreen.FormsBinding
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.util.WeakHashMap

private val submitted = WeakHashMap<FormsViewModel, MutableStateFlow<Boolean>>()
private val submitButtons = WeakHashMap<FormsFragment, MaterialButton>()
private val submitEvents = WeakHashMap<FormsViewModel, MutableLiveData<Event<Any>>>()

/** Whether the form shown has been submitted (the screen then hides the form). */
val FormsViewModel.isFormSubmitted: MutableStateFlow<Boolean>
    get() = synchronized(submitted) { submitted.getOrPut(this) { MutableStateFlow(false) } }

/** Each press of Submit, once per press. */
val FormsViewModel.submitEvent: MutableLiveData<Event<Any>>
    get() = synchronized(submitEvents) { submitEvents.getOrPut(this) { MutableLiveData() } }

/** The form's submit button; each build of the form replaces it. */
var FormsFragment.submitButton: MaterialButton?
    get() = submitButtons[this]
    set(value) {
        submitButtons[this] = value
    }

/**
 * Runs the screen's loads for a new view of it: the current section's form is loaded
 * (FormsStatusLoader), built when it comes (UiActionHandler kind 3), a refused submission is
 * said and an accepted one thanked for.
 */
fun FormsFragment.startForm(owner: LifecycleOwner) {
    val binding = binding ?: return
    owner.lifecycleScope.launch { FormsStatusLoader(binding, this@startForm).load() }
    val formsBinding = FormsBinding.bind(binding.root)
    viewModel.formUrlLiveData.observe(owner) { form ->
        if (form is FormModel) UiActionHandler(3, this, formsBinding).invoke(form)
    }
    viewModel.errorLiveData.observe(owner) { message ->
        if (message is Int) Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }
    owner.lifecycleScope.launch {
        viewModel.isFormSubmitted.collect { sent ->
            if (sent) (binding.fifth as TextView).setText(R.string.form_sent)
        }
    }
}
