/*
 * Reacts to a FeatureFlag result for the login view model. Only a SuccessResult has an effect: its
 * message and code are logged at debug level through Timber, and then the user is logged out with
 * a fixed string. Any other result is ignored. invoke builds a fresh instance holding the value
 * and runs it without suspending.
 */
package app.auth.login;

import java.util.List;

import results.FeatureFlag;
import results.SuccessResult;

public final class LoginResultLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object value;
    public final LoginViewModel owner;

    public LoginResultLambda(LoginViewModel owner, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value2, kotlin.coroutines.Continuation completion) {
        LoginResultLambda loginResultLambda = new LoginResultLambda(this.owner, completion);
        loginResultLambda.value = value2;
        return loginResultLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // A value of another type throws ClassCastException here, while null passes the cast and
        // then fails the instanceof check, so it does nothing.
        return ((LoginResultLambda) create((FeatureFlag) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(resumeResult);
        FeatureFlag result = (FeatureFlag) this.value;
        if (result instanceof SuccessResult) {
            List<String> data = (List) ((SuccessResult) result).data;
            String message = ((SuccessResult) result).message;
            int code = ((SuccessResult) result).code;
            timber.log.Timber.Forest.d(message);
            // The code is logged as text, so 401 becomes "401", and the logout runs only after
            // both log calls.
            timber.log.Timber.Forest.d(String.valueOf(code));
            this.owner.logoutWithMessage(this.owner, this.owner.getStringResource(2132018273));
        }
        return kotlin.Unit.INSTANCE;
    }
}
