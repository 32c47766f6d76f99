// Stand-in for androidx.metrics' FrameData (its fields are read-only properties there): a frame's
// start, UI and CPU durations, whether it janked, and the states during the frame.
package app.frames;

import java.util.List;
import java.util.Objects;

public class BaseFrameData {
    public long frameStartNanos;
    public long frameDurationUiNanos;
    public long frameDurationCpuNanos;
    public boolean isJank;
    public final List states;

    public BaseFrameData(List states) {
        this.states = states;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BaseFrameData)) return false;
        BaseFrameData other = (BaseFrameData) obj;
        return frameStartNanos == other.frameStartNanos && frameDurationUiNanos == other.frameDurationUiNanos
                && frameDurationCpuNanos == other.frameDurationCpuNanos && isJank == other.isJank
                && Objects.equals(states, other.states);
    }

    @Override
    public int hashCode() {
        return Objects.hash(frameStartNanos, frameDurationUiNanos, frameDurationCpuNanos, isJank, states);
    }
}
