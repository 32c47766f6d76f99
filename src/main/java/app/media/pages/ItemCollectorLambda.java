/*
 * Suspend lambda that turns each Section it receives into a CurrentSectionChanged event for the
 * MediaPagesViewModel. invoke casts its arguments and calls create, which builds a fresh instance
 * holding the Section in page2. It then runs invokeSuspend on that copy, which sends the event and
 * returns Unit without ever suspending.
 */
package app.media.pages;

import app.school.Section;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ItemCollectorLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaPagesViewModel pageStore;
    public Object page2;

    public ItemCollectorLambda( MediaPagesViewModel pagesViewModel, Continuation continuation){
        super(2, continuation);
        this.pageStore = pagesViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation){
        ItemCollectorLambda itemCollectorLambda = new ItemCollectorLambda(this.pageStore, continuation);
        // The received value is stored on the new instance, not on this one, so each call works on
        // its own copy.
        itemCollectorLambda.page2 = obj;
        return itemCollectorLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2){
        // A first argument that is not a Section fails this cast with ClassCastException before
        // create runs.
        return ((ItemCollectorLambda) create((Section) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj){
        MediaPagesEvent event;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is rethrown here and no event is sent.
        kotlin.ResultKt.throwOnFailure(obj);
        event = new CurrentSectionChanged((Section) this.page2);
        this.pageStore.sendEvent(event);
        return Unit.INSTANCE;
    }

}
