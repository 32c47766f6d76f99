/*
 * Coroutine body that runs for one ItemType. It maps the item to a MainSection with the view
 * model's sections mapper and publishes that section to the section LiveData. It then launches
 * AddItemAction to append the section to the UI state's sections. The item arrives through create,
 * which stores it in L$0 before invokeSuspend reads it.
 */
package app.main.ui;

import kotlin.ResultKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;
import chat.mapper.DispatchersProvider;
import items.ItemType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ItemLoadAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object L$0;
    public final MainViewModel viewModel;

    public ItemLoadAction(MainViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ItemLoadAction itemLoadAction = new ItemLoadAction(this.viewModel, continuation);
        itemLoadAction.L$0 = obj;
        return itemLoadAction;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ItemLoadAction) create((ItemType) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ItemType obj2 = (ItemType) this.L$0;
        MainSection section = DispatchersProvider.sectionFromItem(this.viewModel.getSectionsMapper(), obj2);
        // setValue must run on the main thread. The LiveData is set here synchronously, while the
        // list update happens later in a coroutine launched separately in the view model scope.
        this.viewModel.getSectionLiveData().setValue(section);
        BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AddItemAction(this.viewModel, section, null));
        return Unit.INSTANCE;
    }
}
