/*
 * Submitting only switches the view model's current section to EVENTS.
 */
package home

import school.SectionType

class ReportMessageSubmitAction(
    private val viewModel: NewsViewModel
) {
    suspend fun submit() {
        viewModel.setCurrentSectionUseCase(SectionType.EVENTS)
    }
}
