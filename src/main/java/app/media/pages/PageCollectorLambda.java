/*
 * Suspend lambda that forwards each School it receives to the MediaPagesViewModel as a
 * CurrentSchoolChanged event. invoke casts the arguments and lets create copy the lambda with the
 * School stored in page2. It then runs invokeSuspend on that copy, which sends the event and
 * returns Unit without suspending.
 */
package app.media.pages;

import app.schools.model.School;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final  class PageCollectorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaPagesViewModel pageStore;
    public Object page2;

    public PageCollectorLambda( MediaPagesViewModel pagesViewModel, Continuation continuation){
        super(2, continuation);
        this.pageStore = pagesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation){
        PageCollectorLambda pageCollectorLambda = new PageCollectorLambda(this.pageStore, continuation);
        pageCollectorLambda.page2 = obj;
        return pageCollectorLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2){
        // A first argument that is not a School fails this cast with ClassCastException.
        return ((PageCollectorLambda) create((School) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj){
        MediaPagesEvent event;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is rethrown here, so no event is sent for it.
        kotlin.ResultKt.throwOnFailure(obj);
        School school = (School) this.page2;
        event = new CurrentSchoolChanged(school);
        this.pageStore.sendEvent(event);
        return Unit.INSTANCE;
    }

}
