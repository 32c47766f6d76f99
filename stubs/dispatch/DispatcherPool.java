package dispatch;

/** Stands in for the shared pool of the coroutine dispatchers. */
public final class DispatcherPool {
    public static final java.util.concurrent.ExecutorService executorService = java.util.concurrent.Executors.newCachedThreadPool();

    private DispatcherPool() {
    }
}
