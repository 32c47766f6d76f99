package dispatch;

/** Stands in for the coroutine dispatcher wrapper whose executor a queued task runs on. */
public final class DispatcherHolder {
    public final java.util.concurrent.Executor executor;

    public DispatcherHolder(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }
}
