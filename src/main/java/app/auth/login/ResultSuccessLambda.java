package app.auth.login;

import java.util.List;

import results.FeatureFlag;
import results.SuccessResult;

/**
 * Same reaction as LoginResultLambda, but the message and code are not passed on. A SuccessResult
 * logs out, and anything else, null included, is ignored.
 */
public final class ResultSuccessLambda extends jk.i_2 implements rk.n_2 {
    public Object value;
    public final LoginViewModel owner;

    public ResultSuccessLambda(LoginViewModel owner, hk.d_2 continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final hk.d_2 create(Object value2, hk.d_2 completion) {
        ResultSuccessLambda resultSuccessLambda = new ResultSuccessLambda(this.owner, completion);
        resultSuccessLambda.value = value2;
        return resultSuccessLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ResultSuccessLambda) create((FeatureFlag) p1, (hk.d_2) p2)).invokeSuspend(ck.o_2.a);
    }

    @Override
    public final Object invokeSuspend(Object resumeResult) {
        Object obj = ik.a_2.COROUTINE_SUSPENDED;
        android.support.v4.media.session.b_2.w(resumeResult);
        FeatureFlag result = (FeatureFlag) this.value;
        if (result instanceof SuccessResult) {
            List<String> data = (List) ((SuccessResult) result).data;
            // Logout happens for every SuccessResult whatever its data, since data is not
            // inspected.
            LoginViewModel.logoutWithMessage(this.owner, this.owner.getStringResource(2132018273));
        }
        return ck.o_2.a;
    }
}
