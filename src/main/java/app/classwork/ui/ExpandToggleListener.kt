/*
 * Click listener that makes its view holder toggle the card's expanded state.
 */
package app.classwork.ui

import android.view.View

class ExpandToggleListener(private val owner: ExpandableCardViewHolder) : View.OnClickListener {
    override fun onClick(view: View?) {

        owner.updateExpandButtons()
    }
}
