// Stand-in for a performance SDK's source of frame samples (no called members).
package sampling;

public interface SampleSource {
}
