// Stand-in for a crash reporter's stack-trace trimming strategy.
package stacktrace;

public interface StackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] elements);
}
