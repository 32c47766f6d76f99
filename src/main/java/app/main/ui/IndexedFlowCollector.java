/*
 * A Flow that passes an upstream flow's values through a StateCollector tagged with an index.
 * Nothing runs until collect is called. Each call builds a new StateCollector from the downstream
 * collector, the view model and the index, then collects the upstream into it. So every collection
 * starts a separate upstream collection.
 */
package app.main.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class IndexedFlowCollector implements Flow {
    /**
     * Tags 0 to 5 are passed through unchanged; any other value, negative ones included, becomes 6
     * in the default branch. For example, index 9 builds a StateCollector with tag 6.
     */
    public final int index;
    public final Flow upstream;
    public final MainViewModel viewModel;

    public IndexedFlowCollector(Flow upstream, MainViewModel mainViewModel, int i) {
        this.index = i;
        this.upstream = upstream;
        this.viewModel = mainViewModel;
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        switch (this.index) {
            case 0:
                StateCollector stateCollector = new StateCollector(collector, this.viewModel, 0);
                Object collect = this.upstream.collect(stateCollector, continuation);
                // The suspension marker is returned as is, so the caller suspends too; any other
                // outcome is reported as Unit, the value collect gives when it finishes.
                return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : Unit.INSTANCE;
            case 1:
                StateCollector stateCollector2 = new StateCollector(collector, this.viewModel, 1);
                Object collect2 = this.upstream.collect(stateCollector2, continuation);
                return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : Unit.INSTANCE;
            case 2:
                StateCollector stateCollector3 = new StateCollector(collector, this.viewModel, 2);
                Object collect3 = this.upstream.collect(stateCollector3, continuation);
                return collect3 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect3 : Unit.INSTANCE;
            case 3:
                StateCollector stateCollector4 = new StateCollector(collector, this.viewModel, 3);
                Object collect4 = this.upstream.collect(stateCollector4, continuation);
                return collect4 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect4 : Unit.INSTANCE;
            case 4:
                StateCollector stateCollector5 = new StateCollector(collector, this.viewModel, 4);
                Object collect5 = this.upstream.collect(stateCollector5, continuation);
                return collect5 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect5 : Unit.INSTANCE;
            case 5:
                StateCollector stateCollector6 = new StateCollector(collector, this.viewModel, 5);
                Object collect6 = this.upstream.collect(stateCollector6, continuation);
                return collect6 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect6 : Unit.INSTANCE;
            default:
                StateCollector stateCollector7 = new StateCollector(collector, this.viewModel, 6);
                Object collect7 = this.upstream.collect(stateCollector7, continuation);
                return collect7 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect7 : Unit.INSTANCE;
        }
    }
}
