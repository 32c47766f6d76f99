/*
 * Suspend lambda that reacts to a UiText whose value is a StreamEvent. When the event's text is
 * not empty, it marks the ClassInfoViewModel as not idle and as loading, then launches a
 * ValidationCoroutine in the view model's scope. Empty text leaves all state unchanged. The lambda
 * returns Unit at once and does not wait for the launched coroutine.
 */
package app.rooms.classinfo;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import ui.UiText;
import stream.StreamEvent;

public final class ValidationLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ClassInfoViewModel viewModel;
    public Object result;
    public ValidationLambda( ClassInfoViewModel classInfoViewModel, Continuation continuation){
        super(2, continuation);
        this.viewModel =classInfoViewModel;
    }

    @Override
    public final Continuation create(Object t, Continuation continuation){
        ValidationLambda lambda = new ValidationLambda(this.viewModel, continuation);
        lambda.result =t;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object t){
        return ((ValidationLambda) create((UiText) obj, (Continuation) t)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj){
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The value is cast directly, so a UiText holding anything other than a StreamEvent throws
        // ClassCastException here.
        StreamEvent event = (StreamEvent) ((UiText) this.result).value;
        // length() <= 0 only matches an empty string: "" drops the event, while " " still starts
        // validation.
        if (((StreamEvent) event).text.length() <= 0) {
            event = null;
        }
        if (event != null) {
            ClassInfoViewModel classInfoViewModel = this.viewModel;
            // Both flags are set before launch is called, so they are already in place when
            // ValidationCoroutine starts.
            classInfoViewModel.idle.setValue(Boolean.FALSE);
            classInfoViewModel.loading.setValue(Boolean.TRUE);
            // DEFAULT start schedules the coroutine without waiting on it. Its lifetime is bound
            // to the view model scope, which is cancelled when the view model is cleared.
            kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(classInfoViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ValidationCoroutine(classInfoViewModel, null));
        }
        return Unit.INSTANCE;
    }

}
