package app.main.ui;

import android.support.v4.media.session.b_2;
import androidx.lifecycle.ViewModelKt;
import chat.mapper.DispatchersProvider;
import items.ItemType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body run for each ItemType. It maps the item to a section, publishes it, and appends
 * it to the state's section list.
 */
public final class ItemLoadAction extends SuspendLambda implements Function2 {
    public Object L$0;
    public final MainViewModel viewModel;

    public ItemLoadAction(MainViewModel viewModel, Continuation continuation) {
        this.viewModel = viewModel;
        super(2, continuation);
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
        b_2.w(obj);
        ItemType obj2 = (ItemType) this.L$0;
        MainSection section = DispatchersProvider.sectionFromItem(this.viewModel.sectionsMapper, obj2);
        this.viewModel.sectionLiveData.m(section);
        // The section is appended whatever the mapper returned. Unlike the session path, there is
        // no null check here.
        Fk.E_2.v(ViewModelKt.getViewModelScope(this.viewModel), null, null, new AddItemAction(this.viewModel, section, null), 3);
        return Unit.INSTANCE;
    }
}
