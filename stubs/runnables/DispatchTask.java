package runnables;

/**
 * Stands in for the coroutine library's task that a dispatcher queues to resume its [target] (kind 6: a resumption
 * handed over from another dispatcher). Nothing waits on that resumption here, so running it has nothing to resume.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final dispatch.DispatcherHolder holder;
    public final Object target;

    public DispatchTask(int kind, dispatch.DispatcherHolder holder, Object target) {
        this.kind = kind;
        this.holder = holder;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
