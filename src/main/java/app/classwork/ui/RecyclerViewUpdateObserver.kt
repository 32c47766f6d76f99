/*
 * Routes RecyclerView adapter callbacks to reactions chosen by the int type. Each branch casts
 * target to what it needs, so type and target must match. Types 0, 2, 3, 4 and 9 scroll a list to
 * the top on inserts at position 0, and type 6 does so on any move. Type 5 acts once and then
 * unregisters itself. Types 1 and 8 forward every item-change callback to their target. Type 7
 * appends each change to the RecyclerView's pending list L.d and triggers scheduleUpdateProcessing
 * for the first pending entry.
 */
package app.classwork.ui

import F.v_2
import N3.e_2
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.*
import classworkbinding.ClassworkListBinding
import com.branelor.notification.center.ui.announcements.NotificationCenterAnnouncementsFragment
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesFragment
import doublelistbinding.DoubleListBinding
import l3.Z0_2
import databinding.EventItemBinding as ListBinding

/**
 * Adapter data observer whose reaction to changes is selected by [type]; [target] is the object it acts on.
 */
@Suppress("UNCHECKED_CAST")
class RecyclerViewUpdateObserver(val type: Int, val target: Any) : RecyclerView.AdapterDataObserver() {

    override fun onChanged() {
        when (type) {
            // Every range callback for type 1 routes here, so any insert, remove, move or change
            // ends in the same b(true) call.
            1 -> (target as e_2).b(true)
            7 -> {
                val recyclerView = target as RecyclerView
                recyclerView.k(null)
                recyclerView.O0.f = true
                recyclerView.a0(true)
                if (!recyclerView.L.k()) {
                    recyclerView.requestLayout()
                }
            }
            8 -> (target as v_2).f()
        }
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        when (type) {
            1 -> onChanged()
            8 -> (target as v_2).f()
        }
    }

    /**
     * Type 7 is handled only in this payload overload, never in the two-argument one. Types
     * without a branch here go to super.
     */
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        when (type) {
            1 -> onChanged()
            7 -> {
                val recyclerView = target as RecyclerView
                recyclerView.k(null)
                val adapterHelper = recyclerView.L
                // A count below 1 queues nothing. The value 4 is stored in the entry and also ORed
                // into b, so b accumulates every value queued; for example, a change followed by
                // an insert leaves 4 or 1 = 5.
                if (itemCount >= 1) {
                    val pendingUpdates = adapterHelper.d as ArrayList<Any?>
                    pendingUpdates.add(adapterHelper.m(payload, 4, positionStart, itemCount))
                    adapterHelper.b = adapterHelper.b or 4
                    // Scheduling happens only when this entry is the first one pending. Two
                    // changes in a row make the size 1 and then 2, so only the first schedules,
                    // and the second relies on that already-scheduled processing.
                    if (pendingUpdates.size == 1) {
                        scheduleUpdateProcessing()
                    }
                }
            }
            8 -> (target as v_2).f()
            else -> super.onItemRangeChanged(positionStart, itemCount, payload)
        }
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        when (type) {
            // Types 0, 2, 3, 4 and 9 react only to inserts at position 0. Inserts further down
            // leave the scroll position unchanged.
            0 -> if (positionStart == 0) {
                ((target as ClassworkListBinding).rvAssignments as RecyclerView).scrollToPosition(0)
            }
            1 -> onChanged()
            2 -> if (positionStart == 0) {
                (target as NotificationCenterAnnouncementsFragment).binding.recyclerView.smoothScrollToPosition(0)
            }
            3 -> if (positionStart == 0) {
                (target as NotificationCenterMessagesFragment).binding.recyclerView.smoothScrollToPosition(0)
            }
            4 -> if (positionStart == 0) {
                ((target as ListBinding).recyclerView as RecyclerView).scrollToPosition(0)
            }
            // This is one-shot: on the first insert the adapter is passed to Z0_2.r and this
            // observer unregisters, so no later callback reaches it.
            5 -> {
                val adapter = target as PagingDataAdapter<*, *>
                Z0_2.r(adapter)
                adapter.unregisterAdapterDataObserver(this)
            }
            7 -> {
                val recyclerView = target as RecyclerView
                recyclerView.k(null)
                val adapterHelper = recyclerView.L
                if (itemCount >= 1) {
                    val pendingUpdates = adapterHelper.d as ArrayList<Any?>
                    // Inserts follow the same count guard and first-entry rule as changes, with
                    // value 1 and no payload.
                    pendingUpdates.add(adapterHelper.m(null, 1, positionStart, itemCount))
                    adapterHelper.b = adapterHelper.b or 1
                    if (pendingUpdates.size == 1) {
                        scheduleUpdateProcessing()
                    }
                }
            }
            8 -> (target as v_2).f()
            9 -> if (positionStart == 0) {
                ((target as DoubleListBinding).secondList as RecyclerView).smoothScrollToPosition(0)
            }
        }
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        when (type) {
            1 -> onChanged()
            6 -> ((target as DoubleListBinding).firstList as RecyclerView).scrollToPosition(0)
            7 -> {
                val recyclerView = target as RecyclerView
                recyclerView.k(null)
                val adapterHelper = recyclerView.L
                // Moving an item onto its own position queues nothing. Here the fourth argument to
                // m is toPosition rather than a count.
                if (fromPosition != toPosition) {
                    val pendingUpdates = adapterHelper.d as ArrayList<Any?>
                    pendingUpdates.add(adapterHelper.m(null, 8, fromPosition, toPosition))
                    adapterHelper.b = adapterHelper.b or 8
                    if (pendingUpdates.size == 1) {
                        scheduleUpdateProcessing()
                    }
                }
            }
            8 -> (target as v_2).f()
        }
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        when (type) {
            1 -> onChanged()
            7 -> {
                val recyclerView = target as RecyclerView
                recyclerView.k(null)
                val adapterHelper = recyclerView.L
                if (itemCount >= 1) {
                    val pendingUpdates = adapterHelper.d as ArrayList<Any?>
                    // Removals queue value 2 under the same count guard and first-entry scheduling
                    // rule.
                    pendingUpdates.add(adapterHelper.m(null, 2, positionStart, itemCount))
                    adapterHelper.b = adapterHelper.b or 2
                    if (pendingUpdates.size == 1) {
                        scheduleUpdateProcessing()
                    }
                }
            }
            8 -> (target as v_2).f()
        }
    }

    override fun onStateRestorationPolicyChanged() {
        when (type) {
            7 -> {
                val recyclerView = target as RecyclerView
                // Nothing happens unless both K and the adapter T are non-null.
                if (recyclerView.K != null) {
                    val adapter = recyclerView.T
                    if (adapter != null) {
                        // Relayout only when the adapter's restoration policy allows restoring now
                        val ordinal = adapter.c.ordinal
                        // Traced by ordinal: 0 always triggers a relayout, 1 triggers one only
                        // while a() returns more than zero, and 2 never does.
                        if (if (ordinal != 1) ordinal != 2 else adapter.a() > 0) {
                            recyclerView.requestLayout()
                        }
                    }
                }
            }
        }
    }

    /** Processes pending adapter updates on the next animation frame when possible, otherwise requests a layout. */
    fun scheduleUpdateProcessing() {
        // With m1, d0 and c0 all true, the Runnable P is posted for the next animation frame. If
        // any of them is false, k0 is set to true and a layout request is made instead.
        val recyclerView = target as RecyclerView
        if (recyclerView.m1 && recyclerView.d0 && recyclerView.c0) {
            recyclerView.postOnAnimation(recyclerView.P)
        } else {
            recyclerView.k0 = true
            recyclerView.requestLayout()
        }
    }
}
