/*
 * Supplies a ViewPager2 with two fragment pages, which FragmentStateAdapter creates on demand and
 * keeps or restores as the user swipes.
 */
package roomsformspager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branelor.forms.ui.RoomsCompleteFormsFragment
import com.branelor.forms.ui.RoomsPendingFormsFragment

/** The rooms forms' pages (kind 1): the pending forms, then the completed ones. */
class FormsPagerAdapter(manager: FragmentManager, lifecycle: Lifecycle, val kind: Int) : FragmentStateAdapter(manager, lifecycle) {
    override fun getItemCount() = 2

    /**
     * Position 0 gives the pending forms; any other position gives the completed ones, and each
     * call builds a new fragment for the adapter to manage.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) RoomsPendingFormsFragment() else RoomsCompleteFormsFragment()
}
