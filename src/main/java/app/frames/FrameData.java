/*
 * A frame timing record that adds two mutable long fields, total duration and overrun, to the base
 * frame data. It folds both into equality, hashing and the string form alongside the inherited
 * fields.
 */
package app.frames;

import java.util.List;

public final class FrameData extends BaseFrameData {
    public long frameDurationTotalNanos;
    public long frameOverrunNanos;

    public FrameData(List list) {
        super(list);
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality first needs the other object to be a FrameData that the base class considers
        // equal; only then are the two extra longs compared.
        if ((obj instanceof FrameData) && super.equals(obj)) {
            FrameData frameData = (FrameData) obj;
            return this.frameDurationTotalNanos == frameData.frameDurationTotalNanos && this.frameOverrunNanos == frameData.frameOverrunNanos;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // With a super hash of 1, a total hash of 2 and an overrun hash of 3, the result is 3 +
        // 2*31 + 1*31 = 96.
        return Long.hashCode(this.frameOverrunNanos) + ((Long.hashCode(this.frameDurationTotalNanos) * 31) + (super.hashCode() * 31));
    }

    @Override
    public final String toString() {
        // The first three values and isJank and states are inherited fields read from the base
        // class.
        StringBuilder builder = new StringBuilder("FrameData(frameStartNanos=");
        builder.append(this.frameStartNanos);
        builder.append(", frameDurationUiNanos=");
        builder.append(this.frameDurationUiNanos);
        builder.append(", frameDurationCpuNanos=");
        builder.append(this.frameDurationCpuNanos);
        builder.append(", frameDurationTotalNanos=");
        builder.append(this.frameDurationTotalNanos);
        builder.append(", frameOverrunNanos=");
        builder.append(this.frameOverrunNanos);
        builder.append(", isJank=");
        builder.append(this.isJank);
        builder.append(", states=");
        builder.append(this.states);
        builder.append(')');
        return builder.toString();
    }
}
