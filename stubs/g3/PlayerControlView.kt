package g3

import android.animation.Animator
import android.content.res.Resources
import android.view.View
import android.widget.PopupWindow
import androidx.media3.common.Player

/**
 * Stands in for the internals of media3-ui's PlayerControlView (the library keeps them private):
 * [O0] the player, [R] the settings popup, [M] the settings list ([SettingsList.e] its sub-texts),
 * [N] and [P] the playback speed and audio track lists, [j0] the settings button; e() shows a list in
 * the popup at an anchor, a() switches full screen.
 */
class PlayerControlView(@JvmField val resources: Resources, @JvmField val R: PopupWindow, @JvmField val j0: View?) {
    @JvmField var O0: Player? = null
    @JvmField val M = SettingsList()
    @JvmField val N = Any()
    @JvmField val P = Any()
    var isFullScreen = false

    fun e(list: Any, anchor: View?) = R.showAsDropDown(anchor)

    class SettingsList {
        @JvmField val e = arrayOfNulls<String>(4)
    }

    companion object {
        @JvmStatic
        fun a(view: PlayerControlView) {
            view.isFullScreen = !view.isFullScreen
        }
    }
}

/** Stands in for media3-ui's track list row holder: [g] is its control view. */
class h_2(@JvmField val g: PlayerControlView)

/** Stands in for media3-ui's settings row holder: c() its position, [x] its control view. */
class n_2(@JvmField val x: PlayerControlView, private val position: Int) {
    fun c() = position
}

/** Stands in for media3-ui's control layout manager: g() restarts its hide timer, [q] and [r] show and hide the overflow. */
class x_2(@JvmField val q: Animator, @JvmField val r: Animator) {
    fun g() {}
}
