/*
 * Suspend lambda that shows each received title String in the fragment's title text view, using it
 * as both the visible text and the content description. invoke copies the lambda through create
 * with the title stored, then runs that copy. The work finishes at once and Unit is returned.
 * Nothing is changed when the fragment's binding or its titleText is null.
 */
package app.rooms.classinfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import com.branelor.rooms.classinfo.ui.ClassInfoFragment;
import com.google.android.material.textview.MaterialTextView;

import databinding.ClassInfoBinding;

public final class ClassInfoTitleLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassInfoFragment fragment;

    public Object title;

    public ClassInfoTitleLambda( ClassInfoFragment classInfoFragment, Continuation continuation){
        super(2, continuation);
        this.fragment = classInfoFragment;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation){
        ClassInfoTitleLambda classInfoTitleLambda = new ClassInfoTitleLambda(this.fragment, continuation);
        // The title is stored on the new instance, so each invocation renders its own string.
        classInfoTitleLambda.title = obj;
        return classInfoTitleLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2){
        return ((ClassInfoTitleLambda) create((String) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj){
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String text = (String) this.title;
        ClassInfoBinding binding = this.fragment.binding;
        MaterialTextView materialTextView;
        // The binding is read once into a local, and both it and titleText are tested for null, so
        // a missing view is skipped instead of throwing.
        if (!(binding == null || (materialTextView = (MaterialTextView) binding.titleText) == null)) {
            materialTextView.setText(text);
            // Because the content description uses the same text, accessibility services read out
            // the title shown on screen.
            materialTextView.setContentDescription(text);
        }
        return Unit.INSTANCE;
    }

}
