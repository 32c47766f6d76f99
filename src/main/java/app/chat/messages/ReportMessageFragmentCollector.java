/*
 * Forwards each UiEvent to FragmentEvents.handle with the report-message fragment. create binds a
 * fresh copy to that fragment per emission, and invoke casts the value to UiEvent and runs it at
 * once; the body never suspends and returns Unit.
 */
package app.chat.messages;

import com.branelor.chat.ui.ReportMessageFragment;
import events.UiEvent;
import handlers.FragmentEvents;

public final class ReportMessageFragmentCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Set by create to the emitted value, read as the UiEvent.
     */
    public Object pendingValue;
    public final ReportMessageFragment fragment;

    public ReportMessageFragmentCollector(ReportMessageFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var collector = new ReportMessageFragmentCollector(this.fragment, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ReportMessageFragmentCollector) create((UiEvent) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the event is handled.
        kotlin.ResultKt.throwOnFailure(result);
        UiEvent event = (UiEvent) this.pendingValue;
        FragmentEvents.handle(this.fragment, event);
        return kotlin.Unit.INSTANCE;
    }
}
