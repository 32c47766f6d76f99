package app.main.ui

import questionnaire.ui.QuestionViewModel

/**
 * The forms question list's adapter as a multiple-choice row's answer handler (OptionSelectionHandler
 * kind 1) uses it: the view model that keeps the answers. Stands until questionnaire/ui/QuestionAdapter.kt
 * enters the build.
 */
class QuestionAdapter(val viewModel: QuestionViewModel)
