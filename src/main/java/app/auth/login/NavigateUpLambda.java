/*
 * Navigates the terms fragment one step up its navigation back stack each time a Unit signal
 * arrives. The signal carries no data: create drops it and builds a fresh instance around the same
 * fragment.
 */
package app.auth.login;

import com.branelor.auth.login.ui.TermsOfUseFragment;

public final class NavigateUpLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TermsOfUseFragment fragment;

    public NavigateUpLambda(TermsOfUseFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object p1, kotlin.coroutines.Continuation completion) {
        return new NavigateUpLambda(this.fragment, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((NavigateUpLambda) create((kotlin.Unit) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // findNavController throws IllegalStateException when the fragment has no NavController;
        // the Boolean that navigateUp returns is discarded.
        androidx.navigation.fragment.NavHostFragment.findNavController(this.fragment).navigateUp();
        return kotlin.Unit.INSTANCE;
    }
}
