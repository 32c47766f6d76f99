package com.branelor.auth.login.ui

import auth.login.countries.LoginPagerAdapter
import com.branelor.auth.login.R

/** What each tab of the sign-in pages says to accessibility, in page order (as the icons). */
val LoginPagerAdapter.tabDescriptions: List<Int>
    get() = listOf(R.string.login_tab_password, R.string.login_tab_phone).let { if (reversed) it.reversed() else it }
