package app.media.settings

import app.chat.ChatRepository
import classes.ClassSelectionViewModel
import java.util.WeakHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import local.ChatLocalDataSource
import model.TabType

/*
 * The members that the settings' reset (resetSettingsSuspend) reads under other names than the
 * settings view model, the class selection and the chat repository give them.
 */

val NotificationSettingsViewModel.clearInfoUseCase get() = clearInfoDataUseCase

/** The chat repository's sources: the stored settings and the addresses last fetched. */
class ChatDataSource(val localSource: ChatLocalDataSource.Config, val remoteSource: ChatRemoteUrls)

/** The chat service's addresses last fetched: the chat, the badges and the web socket. */
class ChatRemoteUrls {
    val urlFlow = MutableStateFlow<String?>(null)
    val badgesFlow = MutableStateFlow<String?>(null)
    val websocketFlow = MutableStateFlow<String?>(null)
}

private val remoteUrls = WeakHashMap<ChatRepository, ChatRemoteUrls>()

val ChatRepository.dataSource get() = ChatDataSource(localDataSource.config, remoteUrls.getOrPut(this) { ChatRemoteUrls() })

/** The class selection's cached answer, the key it is kept under, and the current class. */
class ClassSelectionCache {
    var cachedValue: Any? = null
    var cachedKey: Any? = null
    var currentClass: Any? = null
}

private val caches = WeakHashMap<ClassSelectionViewModel, ClassSelectionCache>()

val ClassSelectionViewModel.cache get() = caches.getOrPut(this) { ClassSelectionCache() }

var ClassSelectionViewModel.currentClass: Any?
    get() = cache.currentClass
    set(value) { cache.currentClass = value }

/** Selects [tab]; null returns the class screens to their signed-out tab. */
fun ClassSelectionViewModel.select(tab: TabType?) = setSelectedTab(tab)
