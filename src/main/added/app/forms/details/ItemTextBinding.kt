package app.forms.details

import android.widget.TextView
import formitems.ItemUI

/** Shows [item]'s text with its required or error mark (TextViewItemBinder). */
fun TextView.bindItemText(item: ItemUI) = TextViewItemBinder.bindItemText(this, item)
