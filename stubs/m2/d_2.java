package m2;

import android.util.SparseArray;
import androidx.media3.exoplayer.analytics.AnalyticsListener;

/** Stands in for Media3's DefaultAnalyticsCollector (R8-merged name) as its listeners read it: L its private event times by event flag. */
public class d_2 {
    public final SparseArray<AnalyticsListener.EventTime> L = new SparseArray<>();
}
