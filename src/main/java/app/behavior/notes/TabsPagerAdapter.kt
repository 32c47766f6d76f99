/*
 * Supplies a ViewPager2 with one page per tab. Each page is created by reflection from the class
 * of the tab's stored fragment rather than by reusing that instance.
 */
package app.behavior.notes

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.behavior.model.TabItem

class TabsPagerAdapter(
    fragment: Fragment,
    tabs: ArrayList<TabItem>
) : FragmentStateAdapter(fragment) {

    private val tabs: List<TabItem> = tabs

    override fun getItemCount() = tabs.size

    /**
     * Hands back a new instance of the fragment stored in the tab.
     */
    override fun createFragment(position: Int): Fragment {
        val template = tabs[position].fragment
        // Requires a public no-argument constructor; the arguments are copied into a new Bundle so
        // the page never shares the template's Bundle, and null arguments stay null.
        return template.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = template.arguments?.let { Bundle(it) }
        }
    }
}
