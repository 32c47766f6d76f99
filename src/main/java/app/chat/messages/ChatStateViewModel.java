package app.chat.messages;

/**
 * The read-only views wrap the same flows, so writes through the mutable fields show up in them.
 */
public final class ChatStateViewModel extends Y1.u0_2 {
    public final Ik.B0_2 mutableThreadState;
    public final Ik.B0_2 mutableLoading;
    public final Ik.i0_2 loadingState;
    public final Ik.i0_2 threadState;

    public final Y1.U_2 mutableEvents = new Y1.U_2();
    /**
     * The same object as mutableEvents, not a copy.
     */
    public final Y1.U_2 events = this.mutableEvents;

    public ChatStateViewModel() {
        // The thread state starts as null until something writes it.
        Ik.B0_2 threadFlow = Ik.n0_2.c(null);
        this.mutableThreadState = threadFlow;

        // Loading starts false.
        Ik.B0_2 loadingFlow = Ik.n0_2.c(Boolean.FALSE);
        this.mutableLoading = loadingFlow;
        this.loadingState = new Ik.i0_2(loadingFlow);

        this.threadState = new Ik.i0_2(threadFlow);
    }

    public final void updateLoading(boolean isLoading) {
        // Only launches the work; the flag is handed to SetFlagContinuation.
        Fk.E_2.v(Y1.k0_2.l(this), null, null, new SetFlagContinuation(this, isLoading, null), 3);
    }
}
