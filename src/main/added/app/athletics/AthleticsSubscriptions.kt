package app.athletics

import androidx.lifecycle.MutableLiveData
import java.util.WeakHashMap

private val subscribed = WeakHashMap<AthleticScoresViewModel, MutableLiveData<Pair<Boolean, Boolean>>>()

/** Whether the user follows any sport's notifications (first), and whether that came from a tap (second). */
val AthleticScoresViewModel.userSubscribedToAnySport: MutableLiveData<Pair<Boolean, Boolean>>
    get() = synchronized(subscribed) { subscribed.getOrPut(this) { MutableLiveData() } }

/** A request to follow (true) or leave (false) the sports' notifications; it becomes the followed state. */
val AthleticScoresViewModel.subscribeTopicsIfAny: MutableLiveData<Pair<Boolean, Boolean>?>
    get() = object : MutableLiveData<Pair<Boolean, Boolean>?>() {
        override fun postValue(value: Pair<Boolean, Boolean>?) { if (value != null) userSubscribedToAnySport.postValue(value) }
    }
