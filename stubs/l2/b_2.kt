package l2

/**
 * Stands in for media3's internal audio-focus listener (an R8-merged name; the library keeps the
 * class private): [b] is the focus manager the platform's focus changes are handed to.
 */
class b_2(@JvmField val b: AudioFocusManager)

/** media3's internal focus manager: [c] controls the player; b(state) keeps the focus state, a() gives the focus up. */
class AudioFocusManager(@JvmField val c: PlayerControl?) {
    var state = 0

    fun b(state: Int) {
        this.state = state
    }

    fun a() {
        state = 0
    }
}

/** The player's control the focus manager calls: [H] is the player. */
class PlayerControl(@JvmField val H: FocusPlayer)

/** The player as focus changes reach it: d0() is whether it plays when ready, x0 updates that with the focus command. */
class FocusPlayer {
    var playWhenReady = false
    var command = 0

    fun d0(): Boolean = playWhenReady

    fun x0(playWhenReady: Boolean, command: Int, reason: Int) {
        this.playWhenReady = playWhenReady
        this.command = command
    }
}
