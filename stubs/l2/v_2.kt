package l2

import androidx.media3.common.MediaMetadata

/** Stands in for Media3 ExoPlayerImpl's private component listener (R8-merged name): H its player, whose u0 is the media metadata. */
class v_2(@JvmField val H: Player) {
    class Player(@JvmField val u0: MediaMetadata)
}
