/*
 * Raises the owner's busy and refreshing flags based on its launch mode. create ignores its value
 * and invoke only casts it to CoroutineScope, so only the owner matters. invokeSuspend runs
 * through once without suspending.
 */
package app.auth.login;

public final class FlagVisibilityLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LoginViewModel owner;

    public FlagVisibilityLambda(LoginViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation completion) {
        return new FlagVisibilityLambda(this.owner, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FlagVisibilityLambda) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // The two checks are independent: a mode in both code sets raises both flags, and a mode
        // in neither changes nothing. Flags are only set to true here, never cleared.
        if (LoginViewModel.Companion.getRestrictedCodes().contains(Integer.valueOf(this.owner.getLaunchMode()))) {
            this.owner.isBusy().setValue(Boolean.TRUE);
        }
        if (LoginViewModel.Companion.getAllowedCodes().contains(Integer.valueOf(this.owner.getLaunchMode()))) {
            this.owner.isRefreshing().setValue(Boolean.TRUE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
