/*
 * Shows each received message as a snackbar on the root view of the terms fragment. create stores
 * the string in text on a fresh instance, and invoke runs it at once. invokeSuspend never suspends
 * and always returns Unit.
 */
package app.auth.login;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.branelor.auth.login.ui.TermsOfUseFragment;

import com.branelor.auth.login.databinding.FragmentTermsOfUseBinding;
import app.media.ViewUtils;

public final class SnackbarMessageLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final TermsOfUseFragment fragment;
    public Object text;

    public SnackbarMessageLambda(TermsOfUseFragment fragment, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object text2, kotlin.coroutines.Continuation completion) {
        SnackbarMessageLambda snackbarMessageLambda = new SnackbarMessageLambda(this.fragment, completion);
        snackbarMessageLambda.text = text2;
        return snackbarMessageLambda;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // p1 is cast to String, so a non-String value throws here, while null passes through to
        // showSnackbar unchanged.
        return ((SnackbarMessageLambda) create((String) p1, (kotlin.coroutines.Continuation) p2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ConstraintLayout root;
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String string = (String) this.text;
        FragmentTermsOfUseBinding binding = this.fragment.binding;
        // While the fragment's binding or its root is null, the message is dropped, not queued,
        // and it is not retried later.
        if (!(binding == null || (root = (ConstraintLayout) binding.getRoot()) == null)) {
            ViewUtils.showSnackbar(root, string);
        }
        return kotlin.Unit.INSTANCE;
    }
}
