package tasks;

/** Stands in for the completion signal of a queued task: done once the task ran. */
public final class CompletionToken {
    public volatile boolean done;
}
