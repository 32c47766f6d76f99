package com.branelor.auth.login.ui

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.binding.FormBinding
import com.branelor.core.ui.customviews.OtpView
import com.google.android.material.tabs.TabLayout

// The sign-in screen's views under the names LoginFragment reads, on the binding of its layout
// (FormBinding's second variant, which LoginFragment builds).

/** The message line: the sign-in error, tapped to dismiss it. */
val FormBinding.labelOne: TextView get() = labelTitle

/** The pager of the sign-in pages (username and password, phone). */
val FormBinding.pagerView: ViewPager2 get() = contentList as ViewPager2

/** The tabs over the pager. */
val FormBinding.tabLayout: TabLayout get() = headerBar as TabLayout

/** The one-time code field of the phone sign-in. */
val FormBinding.otpView: OtpView get() = detailView as OtpView

/** The card of the picked account kind, tapped to dismiss the message. */
val FormBinding.optionCard: View get() = badgeView

/** The parent, student and staff cards. */
val FormBinding.imageOne: View get() = firstTile
val FormBinding.imageTwo: View get() = secondTile
val FormBinding.imageThree: View get() = thirdTile

/** The panel that slides away when another panel slides in. */
val FormBinding.chipView: View get() = secondCard

/** The provider sign-in page. */
val FormBinding.wvSocialLogin: WebView get() = bodyView as WebView

/** The same provider sign-in page, under the name the back handler reads. */
val FormBinding.webView: WebView get() = wvSocialLogin
