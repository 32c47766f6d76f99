package auth.login.countries

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment

class LoginPagerAdapter(fragment: Fragment, val reversed: Boolean) :
    FragmentStateAdapter(fragment) {
    val fragments = listOf<Fragment>(
        LoginUserPasswordFragment(),
        LoginPhoneFragment()
    )

    /** The tab icons, in page order: password and phone (phone first when reversed). */
    val icons: List<Int> = listOf(R.drawable.ic_login_password, R.drawable.ic_login_phone)
        .let { if (reversed) it.reversed() else it }

    override fun getItemCount(): Int = fragments.size

    /**
     * When reversed, position 0 gives the phone page and 1 the username/password page. The count
     * is two either way.
     */
    override fun createFragment(position: Int): Fragment {
        val page = if (reversed) fragments.reversed()[position]
        else fragments[position]
        // A new instance each time the pager asks, as FragmentStateAdapter requires.
        return page.javaClass.getDeclaredConstructor().newInstance()
    }
}
