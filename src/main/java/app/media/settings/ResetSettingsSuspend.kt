/*
 * Resets session data after calling logoutUserUseCase. The class repository goes back to its
 * default state, with no classes, no cache entry and nothing selected. The chat data source loses
 * its stored endpoints and its remote URL flows.
 */
package app.media.settings

import app.chat.ChatRepository
import classes.ClassesRepository

suspend fun resetSettingsSuspend(viewModel: NotificationSettingsViewModel) {
    viewModel.logoutUserUseCase.invoke()
    // Reset the cached class selection
    val classesRepository = viewModel.classesRepository
    classesRepository.classState.value = ClassesRepository.DEFAULT_STATE
    classesRepository.classes.value = emptyList()
    classesRepository.cache.cachedValue = null
    classesRepository.cache.cachedKey = null
    classesRepository.currentClass = null
    classesRepository.select(null)
    // Clear the stored chat endpoints
    val chatRepo = viewModel.clearInfoUseCase.chatRepository as ChatRepository
    val dataSource = chatRepo.dataSource
    val local = dataSource.localSource
    // The stored values are overwritten with empty strings rather than removed.
    local.preferences.put("last_selected_ward", "")
    local.preferences.put("chat_url", "")
    local.preferences.put("badges_url", "")
    local.preferences.put("ws_chat_url", "")
    local.preferences.put("ws_badges_url", "")
    local.preferences.put("graphql_websockets_url", "")
    val remote = dataSource.remoteSource
    // The remote flows are set to null, so their collectors receive null.
    remote.urlFlow.value = null
    remote.badgesFlow.value = null
    remote.websocketFlow.value = null
}
