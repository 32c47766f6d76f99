package session

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import events.Event

/** The signed-in session: its message, loading state and the notification preferences kept for it. */
class SessionViewModel(val context: Context) : ViewModel() {
    val message = MutableLiveData<String>()
    val isLoading = MutableLiveData<Boolean>()
    val preferences = SessionPreferences()
}

class SessionPreferences {
    var notificationsEnabled = false
    var notificationLevel = 0
    var alertsEnabled = false
    var remindersEnabled = false
}

/** The account's actions (sign out, delete): loading, and an event when one is done. */
class AccountActionsViewModel : ViewModel() {
    val isLoading = MutableLiveData<Boolean>()
    val events = MutableLiveData<Event<*>>()

    fun setLoading(loading: Boolean) {
        isLoading.value = loading
    }
}
