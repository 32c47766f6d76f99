package app.auth.login;

import java.util.List;

import results.FeatureFlag;
import results.SuccessResult;

/**
 * Handles each FeatureFlag result. Only a SuccessResult acts. Other subtypes and null fail
 * instanceof and are ignored.
 */
public final class LoginResultLambda extends jk.i_2 implements rk.n_2 {
    public Object value;
    public final LoginViewModel owner;

    public LoginResultLambda(LoginViewModel owner, hk.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final hk.d_2 create(Object value2, hk.d_2 completion) {
        LoginResultLambda loginResultLambda = new LoginResultLambda(this.owner, completion);
        loginResultLambda.value = value2;
        return loginResultLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((LoginResultLambda) create((FeatureFlag) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(resumeResult);
        FeatureFlag result = (FeatureFlag) this.value;
        if (result instanceof SuccessResult) {
            List<String> data = (List) ((SuccessResult) result).data;
            String message = ((SuccessResult) result).message;
            int code = ((SuccessResult) result).code;
            // The message and then the numeric code as text go to wl.c_2.a.m before the logout
            // call, in that order.
            wl.c_2.a.m(message);
            wl.c_2.a.m(String.valueOf(code));
            // Success leads to logout with the same string resource that ResultSuccessLambda uses.
            LoginViewModel.logoutWithMessage(this.owner, this.owner.getStringResource(2132018273));
        }
        return ck.o_2.a;
    }
}
