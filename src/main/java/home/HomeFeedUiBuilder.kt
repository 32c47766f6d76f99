/*
 * Turns a successful home feed result into UI models (formatted event items, combined feed entries
 * and dining menus) and sets the resulting HomeFeedUi on the view model's mutable live data. A
 * failed result leaves that live data untouched, so observers keep the previous value.
 */
package home

import extensions.formatDate
import extensions.isSuccessful
import feedui.CombinedFeed
import app.dining.model.DiningMenu
import feedui.EventItem
import feedui.HomeFeedUi
import feedui.Meta
import results.SuccessResult
import text.StringUtils

/**
 * Builds [HomeFeedUi] from the home feed use case result and publishes it
 * to the view model's home feed live data.
 */
class HomeFeedUiBuilder(
    private val viewModel: NewsViewModel,
) {
    suspend fun build() {
        val result = viewModel.homeFeedUseCase()
        if (!result.isSuccessful()) return
        val feedMutable = viewModel._homeFeedUiLiveData
        // The cast relies on isSuccessful() having already passed; an unsuccessful result has
        // returned before this point.
        val feed = (result as SuccessResult<app.home.model.HomeFeed>).data
        // The locale code is read once and reused for every date and time format below.
        val locale = viewModel.currentLocaleUseCase().code
        val eventItems = feed.events.map { event ->
            val startDate = event.startDateTime?.let { it.formatDate("MMM d", locale) } ?: ""
            val endDate = event.endDateTime?.let { it.formatDate("MMM d", locale) } ?: ""
            // A missing datetime gives an empty date string but a null time. The times go to
            // StringUtils.joinNotNull with a " - " separator.
            val startTime = event.startDateTime?.let { it.formatDate("h:mm a", locale) }
            val endTime = event.endDateTime?.let { it.formatDate("h:mm a", locale) }
            EventItem(
                id = event.id,
                title = event.title,
                location = event.venue,
                allDay = event.allDay,
                startDate = startDate,
                endDate = endDate,
                startEndTimes = StringUtils.joinNotNull(startTime, " - ", endTime),
                customSectionId = event.customSectionId,
            )
        }
        val combinedFeed = feed.combinedFeed.map {
            CombinedFeed(
                id = it.id,
                title = it.title,
                content = it.content,
                contentText = it.contentText,
                status = it.status,
                timeAgo = it.timeAgo,
                author = it.author,
                authorAvatar = it.authorAvatar,
                coverImage = it.coverImage,
                link = it.link,
                source = it.source,
                galleryImages = it.galleryImages,
                imageLarge = it.imageLarge,
            )
        }
        val diningMenus = feed.diningMenus.map {
            DiningMenu(
                breakfast = it.breakfast,
                lunch = it.lunch,
                dinner = it.dinner
            )
        }
        // setValue is LiveData's main-thread setter, so build() has to run on the main thread.
        feedMutable.setValue(
            HomeFeedUi(
                combinedFeed = combinedFeed,
                events = eventItems,
                diningMenus = diningMenus,
                meta = Meta(feed.meta.label)
            )
        )
    }
}
