// Stand-in for a monitoring library's monotonic clock.
package clock;

public interface ElapsedTimeProvider {
    long elapsedRealtime();
}
