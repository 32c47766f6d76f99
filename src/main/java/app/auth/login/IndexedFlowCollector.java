/*
 * Wraps an upstream Flow so that collecting it routes every value through a SwitchingEmitter
 * around the caller's collector. The index fixed at construction picks the mode number handed to
 * that emitter. collect then delegates to the upstream collect with the same continuation. It
 * returns either COROUTINE_SUSPENDED, so the caller suspends and is resumed later, or Unit once
 * the upstream finishes.
 */
package app.auth.login;

public final class IndexedFlowCollector implements kotlinx.coroutines.flow.Flow {
    /**
     * Selects the emitter mode in collect; any int is accepted, and values with no case fall to
     * the default branch.
     */
    public final int index;
    /**
     * The flow that is actually collected; this class adds no values and no buffering of its own.
     */
    public final kotlinx.coroutines.flow.Flow upstream;

    /**
     * Both values are stored as given, and the index is not checked here, so an out-of-range value
     * only shows up as the default mode in collect.
     */
    public IndexedFlowCollector(kotlinx.coroutines.flow.Flow upstream, int index) {
        this.index = index;
        this.upstream = upstream;
    }

    // Each index wraps the collector in a SwitchingEmitter with its own mode.
    @Override
    public final Object collect(kotlinx.coroutines.flow.FlowCollector collector, kotlin.coroutines.Continuation continuation) {
        Object result;
        // Indices 0 to 2 give mode index plus 1, indices 3 to 12 give mode index plus 2, and any
        // other index gives mode 15. Example: index 3 gives mode 5 and index 12 gives mode 14, so
        // mode 4 is not produced by this switch.
        switch (this.index) {
            case 0:
                result = this.upstream.collect(new SwitchingEmitter(collector, 1), continuation);
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends. Any other
                // upstream result is dropped and replaced by Unit.
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                result = this.upstream.collect(new SwitchingEmitter(collector, 2), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                result = this.upstream.collect(new SwitchingEmitter(collector, 3), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            // The offset changes here from one to two: case 2 uses mode 3, while this case uses
            // mode 5.
            case 3:
                result = this.upstream.collect(new SwitchingEmitter(collector, 5), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 4:
                result = this.upstream.collect(new SwitchingEmitter(collector, 6), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 5:
                result = this.upstream.collect(new SwitchingEmitter(collector, 7), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 6:
                result = this.upstream.collect(new SwitchingEmitter(collector, 8), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 7:
                result = this.upstream.collect(new SwitchingEmitter(collector, 9), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 8:
                result = this.upstream.collect(new SwitchingEmitter(collector, 10), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 9:
                result = this.upstream.collect(new SwitchingEmitter(collector, 11), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 10:
                result = this.upstream.collect(new SwitchingEmitter(collector, 12), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 11:
                result = this.upstream.collect(new SwitchingEmitter(collector, 13), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            case 12:
                result = this.upstream.collect(new SwitchingEmitter(collector, 14), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
            // Negative indices and any above 12 land here with mode 15, so index 13 and index -1
            // behave alike.
            default:
                result = this.upstream.collect(new SwitchingEmitter(collector, 15), continuation);
                if (result == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return result;
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
