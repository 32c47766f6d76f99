/*
 * Shows each emitted string in the binding's title view. create binds a fresh copy to the same
 * binding for every emission, and invoke casts the value to String and runs it at once, returning
 * Unit.
 */
package app.chat.messages;

import app.binding.ClassInfoBinding;
import com.google.android.material.textview.MaterialTextView;

public final class TitleTextCollector extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * Holds the string handed to create.
     */
    public Object pendingValue;
    public final ClassInfoBinding binding;

    public TitleTextCollector(ClassInfoBinding binding, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.binding = binding;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        var collector = new TitleTextCollector(this.binding, continuation);
        collector.pendingValue = value;
        return collector;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((TitleTextCollector) create((String) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown before the title is read.
        kotlin.ResultKt.throwOnFailure(result);
        String title = (String) this.pendingValue;
        ((MaterialTextView) this.binding.titleView).setText(title);
        return kotlin.Unit.INSTANCE;
    }
}
