/*
 * Holds the recording sheet's shared state: a nullable File in threadState, a busy flag seen as
 * both loadingState and isPlaying, a seeking flag and an events LiveData. Writes to the busy flag
 * go through updateLoading, which passes the new value to setFlag inside a coroutine in
 * viewModelScope.
 */
package app.chat.messages;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ChatStateViewModel extends ViewModel {
    public final MutableStateFlow<File> mutableThreadState;
    public final MutableStateFlow<Boolean> mutableLoading;
    public final StateFlow<Boolean> loadingState;
    public final StateFlow<File> threadState;
    /** Whether the recording sheet is busy (recording, or playing the recording back), as its toggles read it. */
    public final StateFlow<Boolean> isPlaying;
    /** The user drags the recording's seek bar. */
    public final MutableStateFlow<Boolean> isSeeking = StateFlowKt.MutableStateFlow(Boolean.FALSE);

    public final MutableLiveData<Object> mutableEvents = new MutableLiveData<>();
    /**
     * events is the same object as mutableEvents, not a read-only view, so writers and observers
     * share one LiveData.
     */
    public final MutableLiveData<Object> events = this.mutableEvents;

    public ChatStateViewModel() {
        // Starts as null until a File is stored.
        MutableStateFlow<File> threadFlow = StateFlowKt.MutableStateFlow(null);
        this.mutableThreadState = threadFlow;

        MutableStateFlow<Boolean> loadingFlow = StateFlowKt.MutableStateFlow(Boolean.FALSE);
        this.mutableLoading = loadingFlow;
        this.loadingState = FlowKt.asStateFlow(loadingFlow);
        // isPlaying and loadingState are one flow, so loadingState must be assigned first and the
        // two always report the same value.
        this.isPlaying = this.loadingState;

        this.threadState = FlowKt.asStateFlow(threadFlow);
    }

    public final void updateLoading(boolean isLoading) {
        // The value is applied in a launched coroutine, so it may not be visible yet when
        // updateLoading returns, and it never runs if viewModelScope is already cancelled.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (kotlin.jvm.functions.Function2<CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (scope, continuation) ->
                        SetFlagContinuationKt.setFlag(this, isLoading, continuation));
    }

    /** The sheet starts or stops being busy: the recording state its status line shows. */
    public final void setPlaying(boolean playing) {
        updateLoading(playing);
    }
}
