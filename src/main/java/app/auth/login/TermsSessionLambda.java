/*
 * Forwards each Event for the terms of use screen to FragmentEvents.handle with the
 * TermsOfUseFragment, as LoginSessionLambda does for the login screen. Each invocation works on
 * its own instance created with the event. invokeSuspend hands the event on without suspending.
 */
package app.auth.login;

import com.branelor.auth.login.ui.TermsOfUseFragment;

import events.Event;
import handlers.FragmentEvents;

public final class TermsSessionLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    public final TermsOfUseFragment fragment;

    public TermsSessionLambda(TermsOfUseFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value2, kotlin.coroutines.Continuation completion) {
        TermsSessionLambda termsSessionLambda = new TermsSessionLambda(this.fragment, completion);
        termsSessionLambda.value = value2;
        return termsSessionLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A null event passes the cast and reaches FragmentEvents.handle as it is, while a
        // non-Event value throws ClassCastException.
        return ((TermsSessionLambda) create((Event) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        kotlin.ResultKt.throwOnFailure(result);
        FragmentEvents.handle(this.fragment, (Event) this.value);
        return kotlin.Unit.INSTANCE;
    }
}
