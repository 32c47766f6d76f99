package home

import android.view.View
import feedui.CombinedFeed

/**
 * Click listener for a combined feed item: action type 0 passes the item's id to the
 * callback, any other type passes the item itself.
 */
class FeedClickListener(
    private val clickCallback: (Any?) -> Unit,
    private val item: CombinedFeed,
    private val actionType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The callback gets Any?, so the receiver must tell the cases apart: the id for type 0,
        // the CombinedFeed otherwise.
        when (actionType) {
            0 -> {
                clickCallback.invoke(item.id)
            }
            else -> {
                clickCallback.invoke(item)
            }
        }
    }
}
