package app.forms.details

import com.branelor.media.sytalix.details.models.FormV2UI

/**
 * Follows the loaded rows of [form] for as long as the view model lives: once the form is loaded
 * the screen is told whether it has no questions.
 */
suspend fun LoadElementsCoroutine(viewModel: FormV2ViewModel, form: FormV2UI) {
    viewModel.formState.collect { rows ->
        if (viewModel.isFormLoaded) viewModel.noQuestions.value = rows.isEmpty()
    }
}
