/*
 * Base view model with two lazily built state flows and two shared queues. getInputState and
 * getOutputState build their flow from ProviderLambda 0 or 1 on first access and cast the value.
 * Actions go from sendAction to handleAction to onAction, and the default onAction does nothing.
 */
package app.media;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;
import kotlinx.coroutines.flow.StateFlow;

import drawables.LazyHelper;

import kotlin.Lazy;

public abstract class ChannelViewModel<S, A> extends BaseViewModel {
    /**
     * getInputState casts this lazy's value to MutableStateFlow, so provider 0 must yield one or
     * the first call throws ClassCastException.
     */
    public final Lazy inputStateLazy = LazyHelper.lazy(new ProviderLambda(this, 0));
    public final Lazy outputStateLazy = LazyHelper.lazy(new ProviderLambda(this, 1));
    /**
     * No replay and no extra buffer with SUSPEND: an emit waits until every current collector has
     * taken the value, and a value emitted with no collectors is dropped.
     */
    public final MutableSharedFlow<Object> inputQueue = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
    public final SharedFlow<Object> inputFlow;
    public final MutableSharedFlow<Object> outputQueue;
    public final SharedFlow<Object> outputFlow;

    public ChannelViewModel() {
        // inputFlow and outputFlow are read-only views of the two queues, so code holding only
        // them can collect but not emit.
        this.inputFlow = FlowKt.asSharedFlow(inputQueue);
        this.outputQueue = SharedFlowKt.MutableSharedFlow(0, 0, BufferOverflow.SUSPEND);
        this.outputFlow = FlowKt.asSharedFlow(outputQueue);
    }

    /**
     * The cast is unchecked. Provider 1 must yield a StateFlow, or this throws ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public final StateFlow<S> getOutputState() {
        return (StateFlow<S>) this.outputStateLazy.getValue();
    }

    @SuppressWarnings("unchecked")
    public final MutableStateFlow<S> getInputState() {
        return (MutableStateFlow<S>) this.inputStateLazy.getValue();
    }

    public abstract S process();

    /** Handles an action of the screen. View models override this or handleAction. */
    public void onAction(A action) {
    }

    /**
     * sendAction always ends here; a subclass that overrides this without calling onAction
     * bypasses onAction entirely.
     */
    public void handleAction(A action) {
        onAction(action);
    }

    public final void sendAction(A action) {
        handleAction(action);
    }
}
