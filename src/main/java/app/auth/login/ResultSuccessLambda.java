/*
 * Logs the user out with a fixed message whenever a SuccessResult arrives, and ignores every other
 * FeatureFlag result; unlike LoginResultLambda, it writes no debug log. invoke builds a fresh
 * instance holding the value, and invokeSuspend runs it without suspending and always returns
 * Unit.
 */
package app.auth.login;

import java.util.List;

import results.FeatureFlag;
import results.SuccessResult;

public final class ResultSuccessLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    public final LoginViewModel owner;

    public ResultSuccessLambda(LoginViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value2, kotlin.coroutines.Continuation completion) {
        ResultSuccessLambda resultSuccessLambda = new ResultSuccessLambda(this.owner, completion);
        resultSuccessLambda.value = value2;
        return resultSuccessLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A value of another type throws ClassCastException here, while null passes the cast and
        // then fails the instanceof check, so it does nothing.
        return ((ResultSuccessLambda) create((FeatureFlag) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(resumeResult);
        FeatureFlag result = (FeatureFlag) this.value;
        if (result instanceof SuccessResult) {
            List<String> data = (List) ((SuccessResult) result).data;
            this.owner.logoutWithMessage(this.owner, this.owner.getStringResource(2132018273));
        }
        return kotlin.Unit.INSTANCE;
    }
}
