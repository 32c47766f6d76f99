/*
 * Immutable switches for GPU, memory and network tracing, all fixed at construction. DEFAULT
 * enables every one, and since the fields are final, changing a setting means building a new
 * instance.
 */
package app.pipeline;

public final class TraceOptions {
    public static final TraceOptions DEFAULT = new TraceOptions(true, true, true, true);
    public final boolean gpuEnabled;
    public final boolean memoryEnabled;
    public final boolean networkEnabled;

    // cpuEnabled is accepted but not stored
    public TraceOptions(boolean cpuEnabled, boolean gpuEnabled, boolean memoryEnabled, boolean networkEnabled) {
        this.gpuEnabled = gpuEnabled;
        this.memoryEnabled = memoryEnabled;
        this.networkEnabled = networkEnabled;
    }
}
