/*
 * Coroutine body that writes one captured boolean into SearchViewModel.loadingState and never
 * suspends. invoke builds a fresh copy through create for the given scope and runs invokeSuspend
 * at once with Unit, so each launch gets its own instance.
 */
package app.media;

import kotlinx.coroutines.flow.MutableStateFlow;


import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class SetSearchActiveK extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SearchViewModel searchViewModel;
    public final boolean enabled;

    public SetSearchActiveK(SearchViewModel searchViewModel, boolean enabled, Continuation continuation) {
        super(2, continuation);
        this.searchViewModel = searchViewModel;
        this.enabled = enabled;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new SetSearchActiveK(this.searchViewModel, this.enabled, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((SetSearchActiveK) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        MutableStateFlow loadingState;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before the flag is written.
        kotlin.ResultKt.throwOnFailure(obj);
        loadingState = this.searchViewModel.loadingState;
        Boolean z = Boolean.valueOf(this.enabled);
        // getClass() serves as a null check: a null loadingState throws NullPointerException
        // before setValue.
        loadingState.getClass();
        // StateFlow keeps only distinct values, so setting true when loadingState is already true
        // wakes no collector.
        loadingState.setValue(z);
        return Unit.INSTANCE;
    }
}
