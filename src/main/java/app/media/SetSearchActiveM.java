/*
 * Coroutine body that writes one captured boolean into SearchViewModel.expandedState without
 * suspending. invoke makes a new instance through create and runs invokeSuspend on it right away,
 * so every call starts from a fresh object.
 */
package app.media;

import kotlinx.coroutines.flow.MutableStateFlow;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SetSearchActiveM extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchViewModel searchViewModel;
    public final boolean enabled;

    public SetSearchActiveM(SearchViewModel searchViewModel, boolean z, Continuation continuation) {
        super(2, continuation);
        this.searchViewModel = searchViewModel;
        this.enabled = z;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SetSearchActiveM(this.searchViewModel, this.enabled, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((SetSearchActiveM) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        MutableStateFlow expandedState;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result before any state changes.
        kotlin.ResultKt.throwOnFailure(obj);
        expandedState = this.searchViewModel.expandedState;
        Boolean z = Boolean.valueOf(this.enabled);
        // getClass() acts as a null check, throwing NullPointerException on a null expandedState
        // before setValue.
        expandedState.getClass();
        // A value equal to the current one is ignored by StateFlow, so collectors only hear real
        // changes.
        expandedState.setValue(z);
        return Unit.INSTANCE;
    }
}
