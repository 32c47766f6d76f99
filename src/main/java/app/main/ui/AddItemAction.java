/*
 * Appends one MainSection to the sections list held in the view model's UiState flow, as a
 * coroutine body. The list is copied, extended and written back inside a compare-and-set loop, so
 * updates made to the flow at the same time are not lost.
 */
package app.main.ui;

import kotlin.ResultKt;
import java.util.Collection;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AddItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainSection $item;
    public final MainViewModel viewModel;

    public AddItemAction(MainViewModel mainViewModel, MainSection mainSection, Continuation continuation) {
        super(2, continuation);
        this.viewModel = mainViewModel;
        this.$item = mainSection;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AddItemAction(this.viewModel, this.$item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The scope argument is cast but not kept; each call builds a fresh instance through
        // create and runs it at once.
        return ((AddItemAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2;
        List value;
        List mutableList;
        UiState uiState;
        ResultKt.throwOnFailure(obj);
        MutableStateFlow stateFlow = this.viewModel.stateFlow();
        // retry until the updated state is swapped in atomically
        do {
            obj2 = stateFlow.getValue();
            uiState = (UiState) obj2;
            // The current list is copied and never changed in place, because other readers may
            // still hold the old UiState. The item is appended even if it is already present, so
            // duplicates can occur.
            mutableList = CollectionsKt.toMutableList((Collection) uiState.sections);
            mutableList.add(this.$item);
            value = CollectionsKt.toList(mutableList);
        } while (!stateFlow.compareAndSet(obj2, UiState.copy$default(uiState, false, false, false, false, null, false, value, 63)));
        return Unit.INSTANCE;
    }
}
