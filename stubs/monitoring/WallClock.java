// Stand-in for a monitoring library's wall clock.
package monitoring;

public interface WallClock {
    long currentTimeMillis();
}
