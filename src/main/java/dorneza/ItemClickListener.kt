/*
 * Forwards a click on a checkable row to the adapter's itemClick with the bound item; both type
 * branches make the same call.
 */
package dorneza

import android.view.View
import formmodels.CheckableOption

class ItemClickListener(
    val adapter: CheckableItemAdapter,
    val item: CheckableOption,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                adapter.itemClick.invoke(item)
            }

            else -> {
                adapter.itemClick.invoke(item)
            }
        }
    }
}
