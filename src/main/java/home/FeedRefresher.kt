package home

import extensions.orZero
import school.SectionType

/**
 * Handles feed refresh logic based on the current school's feed setting:
 * switches to the combined feed or to the live feed.
 */
class FeedRefresher(
    private val viewModel: NewsViewModel,
    private val nextToken: Long?
) {
    suspend fun refresh() {
        // Does nothing until a school has been emitted.
        val currentSchool = viewModel.currentSchoolFlow.value ?: return
        val isCombinedFeed = currentSchool.feedConfig.isCombined
        if (isCombinedFeed) {
            // A null token becomes zero. In both branches selectedId is set before the section
            // type changes.
            viewModel.currentSectionUseCase.selectedId = nextToken.orZero()
            viewModel.setCurrentSectionUseCase(SectionType.COMBINED_FEED)
        } else {
            viewModel.currentSectionUseCase.selectedId = nextToken.orZero()
            viewModel.setCurrentSectionUseCase(SectionType.LIVE_FEED)
        }
    }
}
