package holders

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The loading row at the end of a list. */
class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)
