package app.velvorio.menu

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.R

/** A row of the rooms menu's lists (layout rooms_menu_row): a title and an optional count or note. */
class RoomsMenuRow(view: View) : RecyclerView.ViewHolder(view) {
    val title: TextView = view.findViewById(R.id.rooms_menu_row_title)
    val badge: TextView = view.findViewById(R.id.rooms_menu_row_badge)

    fun bind(text: CharSequence, selected: Boolean, badgeText: CharSequence?, onClick: () -> Unit) {
        title.text = text
        title.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
        badge.text = badgeText
        badge.visibility = if (badgeText.isNullOrEmpty()) View.GONE else View.VISIBLE
        itemView.isSelected = selected
        itemView.setOnClickListener { onClick() }
    }

    companion object {
        fun create(parent: ViewGroup) =
            RoomsMenuRow(LayoutInflater.from(parent.context).inflate(R.layout.rooms_menu_row, parent, false))
    }
}
