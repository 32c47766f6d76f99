package home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The home screen's state as HomeFragment reads it: one-time [events] (each one hides the
 * notification prompts), the latest feed [content] and load [status] (either one ends the
 * pull-to-refresh spinner), and the school's [logoUrl] (the logo is hidden while it is null).
 * The feed loading that fills them lives with the home feed, outside this class.
 */
class ReportMessageState : ViewModel() {

    private val _events = MutableSharedFlow<Any>(0, 1, BufferOverflow.DROP_OLDEST)
    val events: SharedFlow<Any> = _events

    private val _content = MutableLiveData<Any>()
    val content: LiveData<Any> = _content

    private val _status = MutableLiveData<Any>()
    val status: LiveData<Any> = _status

    private val _logoUrl = MutableStateFlow<String?>(null)
    val logoUrl: StateFlow<String?> = _logoUrl
}
