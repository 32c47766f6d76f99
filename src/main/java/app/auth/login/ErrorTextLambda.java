/*
 * Writes a received message into the title label of the login form. create stores the incoming
 * value in text on a fresh instance, and invoke runs that instance's invokeSuspend straight away.
 * invokeSuspend never suspends and always returns Unit.
 */
package app.auth.login;

import androidx.appcompat.widget.AppCompatTextView;

import com.branelor.auth.login.ui.LoginFragment;

import app.ui.binding.FormBinding;

public final class ErrorTextLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LoginFragment fragment;
    public Object text;

    public ErrorTextLambda(LoginFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object text2, kotlin.coroutines.Continuation completion) {
        ErrorTextLambda errorTextLambda = new ErrorTextLambda(this.fragment, completion);
        errorTextLambda.text = text2;
        return errorTextLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to String, so a value of another type throws here, while null passes the cast
        // and is skipped later.
        return ((ErrorTextLambda) create((String) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AppCompatTextView it;
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String msg = (String) this.text;
        // A null message leaves the label untouched. Otherwise surrounding whitespace is trimmed,
        // so " abc\n" becomes "abc", and the result fills the formatted fragment string. A missing
        // binding or labelTitle also skips the update.
        if (msg != null) {
            LoginFragment loginFragment = this.fragment;
            FormBinding binding = loginFragment.getBinding();
            if (!(binding == null || (it = (AppCompatTextView) binding.labelTitle) == null)) {
                it.setText(loginFragment.getString(2132017237, kotlin.text.StringsKt.trim((CharSequence) msg).toString()));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
