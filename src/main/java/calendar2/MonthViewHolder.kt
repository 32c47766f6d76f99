/*
 * Keeps a month page's binding and its adapter, rooted at binding.root.
 */
package calendar2

import androidx.recyclerview.widget.RecyclerView
import app.branelor.support.CreateChatThreadUseCase

class MonthViewHolder(
    val adapter: MonthAdapter,
    val binding: CreateChatThreadUseCase
) : RecyclerView.ViewHolder(binding.root)
