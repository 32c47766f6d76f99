package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the app's list row holders, so one adapter can bind rows of several holder
 * classes through a single view holder type.
 */
abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
