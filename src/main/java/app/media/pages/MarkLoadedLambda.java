/*
 * Suspend lambda that sets the back-navigation-pending flag on the held
 * BackNavigatingWebViewClient to true, then finishes without suspending. invoke builds a new
 * instance through create and runs it there.
 */
package app.media.pages;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class MarkLoadedLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BackNavigatingWebViewClient state;

    public MarkLoadedLambda( BackNavigatingWebViewClient state, Continuation continuation){
        super(2, continuation);
        this.state = state;
    }

    @Override
    public Object invoke(Object obj, Object obj2){
    // The CoroutineScope argument is only cast; the instance built from it does not keep it.
    return ((MarkLoadedLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
}

  @Override
  public final Object invokeSuspend(Object obj){
    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
    kotlin.ResultKt.throwOnFailure(obj);
    this.state.setBackNavigationPending(true);
    return Unit.INSTANCE;
}

  @Override
  public final Continuation create(Object obj, Continuation continuation){
    // Only the client is carried over to the new instance, and obj is not stored.
    return new MarkLoadedLambda(this.state, continuation);
}

}
