package selection

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import com.google.common.collect.ImmutableList

/** Stands in for Media3's private DefaultTrackSelector.TrackInfo.Factory: one candidate per track of a group. */
interface TrackCallback<T> {
    fun handleCallbackEvent(rendererIndex: Int, trackGroup: TrackGroup, formatSupport: IntArray): ImmutableList<T>
}

/** Stands in for Media3's private DefaultTrackSelector track info of one track (its group, index, parameters, support). */
class TrackCandidate(
    val rendererIndex: Int,
    val trackGroup: TrackGroup,
    val trackIndex: Int,
    val parameters: DefaultTrackSelector.Parameters,
    val support: Int,
)
