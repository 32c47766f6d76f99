/*
 * Holds search screen state as paired fields: each state field and its flow or events field point
 * to the same MutableStateFlow or MutableLiveData, paired in the constructor. The search-active,
 * loading and expanded flags start false and the selection starts null. emitFocusChange pushes a
 * UiText wrapping the focus flag into events, and launchRefresh starts EnterGroupsCoroutine in the
 * view-model scope, which is cancelled when the view model is cleared.
 */
package app.media;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.channels.BufferOverflow;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import ui.UiText;

public final class SearchViewModel extends BaseViewModel {
    /**
     * The source starts as a UiText wrapping null, not as a null value.
     */
    public final MutableStateFlow sourceState = StateFlowKt.MutableStateFlow(new UiText(null));
    public final MutableStateFlow sourceFlow;


    public final MutableLiveData eventChannel;
    public final MutableLiveData events;
    public final MutableStateFlow selectedState;
    public final MutableStateFlow selectedFlow;
    public final MutableStateFlow searchActiveState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
    public final MutableStateFlow searchActiveFlow;
    public final MutableStateFlow loadingState;
    public final MutableStateFlow<Boolean> loadingFlow;
    public final MutableStateFlow expandedState;
    public final MutableStateFlow expandedFlow;
    /** Requests to choose a class section (the main screen opens the choice). */
    public final MutableSharedFlow<Object> sectionSheetEvents = SharedFlowKt.MutableSharedFlow(0, 1, BufferOverflow.DROP_OLDEST);
    /** The latest result handed between screens; cleared when the session flag resets it. */
    public final MutableLiveData<Object> liveData = new MutableLiveData<>();

    public SearchViewModel() {
        // The flow fields are aliases, not copies: a value written to sourceState is exactly what
        // collectors of sourceFlow see, and the same holds for each pair below.
        this.sourceFlow = this.sourceState;
        this.eventChannel = new MutableLiveData();
        this.events = this.eventChannel;
        this.selectedState = StateFlowKt.MutableStateFlow(null);
        this.selectedFlow = this.selectedState;
        this.searchActiveFlow = this.searchActiveState;
        this.loadingState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.loadingFlow = this.loadingState;
        this.expandedState = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.expandedFlow = this.expandedState;
    }

    public final void emitFocusChange(boolean z) {
        // LiveData.setValue must run on the main thread; each call replaces the last value, so an
        // observer that was stopped sees only the latest focus change.
        this.eventChannel.setValue(new UiText(Boolean.valueOf(z)));
    }

    public final void launchRefresh() {
        // Default start and an empty context, so the coroutine is dispatched at once with the
        // scope's own dispatcher.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EnterGroupsCoroutine(this, null));
    }
}
