/*
 * Sets the terms fragment's agree button from two Boolean inputs. invoke builds a fresh instance
 * for each pair of values, copies them into the enabled and loading fields and runs invokeSuspend
 * at once. invokeSuspend reads those fields, never suspends and always returns Unit. The button
 * ends up enabled only when enabled is true and loading is false.
 */
package app.auth.login;

import com.branelor.auth.login.ui.TermsOfUseFragment;
import com.google.android.material.button.MaterialButton;

import com.branelor.auth.login.databinding.FragmentTermsOfUseBinding;

public final class ButtonEnabledLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public boolean enabled;
    public final TermsOfUseFragment fragment;
    public boolean loading;

    public ButtonEnabledLambda(TermsOfUseFragment fragment, kotlin.coroutines.Continuation completion) {
        super(3, completion);
        this.fragment = fragment;
    }

    /**
     * Both arguments are cast to Boolean and unboxed, so a null or non-Boolean argument throws;
     * the third argument becomes the completion continuation.
     */
    @Override
    public final Object invoke(Object enabled2, Object loading2, Object p3) {
        ButtonEnabledLambda buttonEnabledLambda = new ButtonEnabledLambda(this.fragment, (kotlin.coroutines.Continuation) p3);
        buttonEnabledLambda.enabled = ((Boolean) enabled2).booleanValue();
        buttonEnabledLambda.loading = ((Boolean) loading2).booleanValue();
        return buttonEnabledLambda.invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MaterialButton button;
        Object obj = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        boolean enabled2 = this.enabled;
        boolean isLoading = this.loading;
        FragmentTermsOfUseBinding binding = this.fragment.binding;
        // Nothing happens while the binding or its agreeButton is null. Example: enabled true and
        // loading true give setEnabled(false), and enabled true with loading false gives
        // setEnabled(true).
        if (!(binding == null || (button = (MaterialButton) binding.agreeButton) == null)) {
            button.setEnabled(enabled2 && !isLoading);
        }
        return kotlin.Unit.INSTANCE;
    }
}
