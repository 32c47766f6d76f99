/*
 * Creates a chat thread for the current class from the user IDs in the messages list. On success
 * it resets the scroll and translate-banner state, selects the new thread and sends into it, then
 * logs creation events to two analytics destinations. Any other result starts a reload instead.
 * The class state must already hold a loaded class, because every read of it is cast.
 */
package app.chat.messages

import app.chat.messages.ChatViewModel as MessagesThreadViewModel2

import analytics.ChatAnalyticsParams
import analytics.ThreadAmplitudeParams
import stream.StreamEvent as ClassroomInfo
import kotlinx.coroutines.delay
import results.ChatThread
import ui.UiText as ClickSuccess
import tracking.AmplitudeProvider as AmplitudeDestination
import tracking.DataDogProvider as DataDogDestination

internal class ThreadCreationTracker(
    private val viewModel: MessagesThreadViewModel2,
    private val source: String
) {
    suspend fun track() {
        // Each entry in the current messages list gives one user ID, in list order, with repeats
        // kept.
        val participants = viewModel.messagesFlowState.value.map { it.userId }
        val classId = ((viewModel.classRepository.classStateRef.value as ClickSuccess).data as ClassroomInfo).id
        when (val result = viewModel.createChatThread(classId, participants)) {
            is ChatThread -> {
                viewModel.scrollLiveData.value = Unit
                viewModel.translateBannerLiveData.value = false
                // The thread's ID and translate setting come from the mapped UI model, and both
                // are used for the send.
                val thread = viewModel.uiMapper.toThreadUI(result.data)
                viewModel.setThread(thread)
                viewModel.sendChatMessage(thread.id, thread.translateMessages)
                val analyticsParams = ChatAnalyticsParams(
                    ((viewModel.classRepository.classStateRef.value as ClickSuccess).data as ClassroomInfo).id,
                    viewModel.messagesFlowState.value.size.toString()
                )
                val amplitudeParams = ThreadAmplitudeParams(
                    ((viewModel.classRepository.classStateRef.value as ClickSuccess).data as ClassroomInfo).roomId,
                    thread.id,
                    thread.totalParticipants.toString(),
                    ((viewModel.classRepository.classStateRef.value as ClickSuccess).data as ClassroomInfo).buildingId
                )
                val tracker = viewModel.analytics.tracker
                tracker.track(
                    "ComposeChatThread",
                    mapOf(
                        "ClassId" to analyticsParams.classId,
                        "ProductSection" to "Rooms",
                        "ThreadType" to "Regular",
                        "NumOfParticipants" to analyticsParams.numOfParticipants
                    ),
                    DataDogDestination
                )
                // The map is mutable so that the building ID can be added below. Colons are
                // stripped from the IDs, e.g. "room:12" becomes "room12".
                val threadCreatedProperties = mutableMapOf(
                    "room_id" to amplitudeParams.roomId.replace(":", ""),
                    "room_type" to "classrooms",
                    "messages_thread_id" to amplitudeParams.threadId.replace(":", ""),
                    "messages_thread_type" to "thread_type_default",
                    "number_of_participants" to amplitudeParams.numberOfParticipants
                )
                // The building ID is sent only when it is not empty.
                if (amplitudeParams.buildingId.length > 0) {
                    threadCreatedProperties["building_id"] = amplitudeParams.buildingId.replace(":", "")
                }
                tracker.track("message_thread_created", threadCreatedProperties, AmplitudeDestination)
                // The source is cleared half a second after both events are logged, and only on
                // the success path.
                delay(500L)
                viewModel.clearSource(source)
            }
            else -> viewModel.retryLoading()
        }
    }
}
