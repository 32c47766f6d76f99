package executors;

/** Stands in for the wrapper that runs a task queued on an executor and marks its token done. */
public final class ExecutorTask implements Runnable {
    private final Runnable task;
    private final tasks.CompletionToken token;

    public ExecutorTask(Runnable task, java.util.concurrent.Executor executor, tasks.CompletionToken token, int kind) {
        this.task = task;
        this.token = token;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            token.done = true;
        }
    }
}
