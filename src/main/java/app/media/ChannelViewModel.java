package app.media;

import Ik.g0_2;
import Ik.h0_2;
import Ik.m0_2;
import Ik.n0_2;
import Ik.z0_2;

import drawables.LazyHelper;

import kotlin.Lazy;

public abstract class ChannelViewModel extends BaseViewModel {
    /**
     * Both states are built only on first getValue, so the providers never see this before the
     * constructor has finished.
     */
    public final Lazy inputStateLazy = LazyHelper.lazy(new ProviderLambda(this, 0));
    public final Lazy outputStateLazy = LazyHelper.lazy(new ProviderLambda(this, 1));
    public final m0_2 inputQueue = n0_2.b(0, 0, null, 7);
    public final h0_2 inputFlow;
    public final m0_2 outputQueue;
    public final h0_2 outputFlow;

    public ChannelViewModel() {
        this.inputFlow = new h0_2(inputQueue);
        this.outputQueue = n0_2.b(0, 0, null, 7);
        this.outputFlow = new h0_2(outputQueue);
    }

    /**
     * The cast is unchecked. Provider 1 must yield a z0_2, or this throws ClassCastException.
     */
    public final z0_2 getOutputState() {
        return (z0_2) this.outputStateLazy.getValue();
    }

    public final g0_2 getInputState() {
        return (g0_2) this.inputStateLazy.getValue();
    }

    public abstract Object process();
}
