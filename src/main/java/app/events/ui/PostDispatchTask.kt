/*
 * Runnable that carries one stored int and one target object and, when run, performs one of five
 * actions chosen by type. Type 0 and the fallback collapse a screen's app bar, types 2 and 3
 * forward the value to other objects, and type 1 reacts to a signed code in position with calls on
 * the target's focusManager. EventsActionHandler posts it with type 0 after a jump scroll, so it
 * runs after the pending layout.
 */
package app.events.ui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.ClassInfoBinding
import databinding.ClassworkListBinding
import android.util.Log
import com.google.android.material.sidesheet.SideSheetBehavior

/**
 * @param position value handed to the selected action
 * @param type selects the action to run
 * @param target object the action works on
 */
class PostDispatchTask(
    private val position: Int,
    private val type: Int,
    private val target: Any
) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val binding = target as ClassworkListBinding
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                // Collapses only when the target row is at or after the first visible row. For
                // example, position 5 with row 3 first visible collapses the app bar, while
                // position 2 leaves it as is.
                if (position >= layoutManager.findFirstVisibleItemPosition()) {
                    binding.appBar.setExpanded(false)
                }
            }
            1 -> {
                val focusManager = (target as l2.b_2).b
                // Code -3 calls b(3); -2 calls x0 and then b(2); -1 calls x0 and then a(); 1 calls
                // b(1) and then x0; any other value only logs a warning.
                if (position != -3 && position != -2) {
                    if (position != -1) {
                        if (position != 1) {
                            Log.w("AudioFocusManager", "Unknown focus change type: $position")
                        } else {
                            focusManager.b(1)
                            focusManager.c?.let { control ->
                                val player = control.H
                                player.x0(player.d0(), 1, 1)
                            }
                        }
                    } else {
                        focusManager.c?.let { control ->
                            val player = control.H
                            val playWhenReady = player.d0()
                            player.x0(playWhenReady, -1, if (!playWhenReady) 1 else 2)
                        }
                        focusManager.a()
                    }
                } else if (position != -2) {
                    focusManager.b(3)
                } else {
                    focusManager.c?.let { control ->
                        val player = control.H
                        val playWhenReady = player.d0()
                        player.x0(playWhenReady, 0, if (playWhenReady) 2 else 1)
                    }
                    focusManager.b(2)
                }
            }
            2 -> (target as n1.a_2).g(position)
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val behavior = target as SideSheetBehavior<View>
                // z runs only when W yields a view; otherwise the call does nothing.
                val view = behavior.W.get() as View?
                if (view != null) {
                    behavior.z(view, position, false)
                }
            }
            else -> {
                // Same check as type 0, applied to the other screen's binding.
                val binding = target as ClassInfoBinding
                val layoutManager = binding.recyclerView.layoutManager as LinearLayoutManager
                if (position >= layoutManager.findFirstVisibleItemPosition()) {
                    binding.appBar.setExpanded(false)
                }
            }
        }
    }
}
