package app.auth.login;

/**
 * Flow wrapper. Collecting it collects upstream through a SwitchingEmitter whose mode comes from
 * the index fixed at construction.
 */
public final class IndexedFlowCollector implements Ik.h_2 {
    public final int index;
    public final Ik.h_2 upstream;

    public IndexedFlowCollector(Ik.h_2 upstream, int index) {
        this.index = index;
        this.upstream = upstream;
    }

    // Each index wraps the collector in a SwitchingEmitter with its own mode.
    @Override
    public final Object b(Ik.i_2 collector, hk.d_2 continuation) {
        Object result;
        // Mode mapping: indexes 0 to 2 give index + 1, and 3 to 12 give index + 2, so mode 4 is
        // never produced. For example, index 2 gives 3, index 3 gives 5, and index 12 gives 14.
        // Changing one case shifts no others.
        switch (this.index) {
            case 0:
                result = this.upstream.b(new SwitchingEmitter(collector, 1), continuation);
                // COROUTINE_SUSPENDED is passed back unchanged so the caller suspends. Any other
                // upstream result is dropped and replaced by ck.o_2.a.
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 1:
                result = this.upstream.b(new SwitchingEmitter(collector, 2), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 2:
                result = this.upstream.b(new SwitchingEmitter(collector, 3), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 3:
                result = this.upstream.b(new SwitchingEmitter(collector, 5), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 4:
                result = this.upstream.b(new SwitchingEmitter(collector, 6), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 5:
                result = this.upstream.b(new SwitchingEmitter(collector, 7), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 6:
                result = this.upstream.b(new SwitchingEmitter(collector, 8), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 7:
                result = this.upstream.b(new SwitchingEmitter(collector, 9), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 8:
                result = this.upstream.b(new SwitchingEmitter(collector, 10), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 9:
                result = this.upstream.b(new SwitchingEmitter(collector, 11), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 10:
                result = this.upstream.b(new SwitchingEmitter(collector, 12), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 11:
                result = this.upstream.b(new SwitchingEmitter(collector, 13), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            case 12:
                result = this.upstream.b(new SwitchingEmitter(collector, 14), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
            // Index 13 and every out-of-range index, negatives included, share mode 15. No index
            // is rejected.
            default:
                result = this.upstream.b(new SwitchingEmitter(collector, 15), continuation);
                if (result == ik.a_2.COROUTINE_SUSPENDED) {
                    return result;
                }
                return ck.o_2.a;
        }
    }
}
