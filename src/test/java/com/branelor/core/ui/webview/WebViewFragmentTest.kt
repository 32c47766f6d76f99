/*
 * Opens WebViewFragment with url and title arguments and checks it through Robolectric's WebView
 * shadow, which records the last loadUrl and loadData calls and the registered download listener.
 * page searches every fragment manager in the tree, because the fragment sits inside the nav host.
 * Each accessor looks the fragment up again, so checks always read the live view.
 */
package com.branelor.core.ui.webview

import android.content.Intent
import android.os.Looper
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.branelor.app.R
import com.branelor.app.main.activity.MainActivity
import com.google.android.material.appbar.MaterialToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The web page screen as the graph's global action opens it (what the news details and settings
 * screens do): a page address loads as a page, anything else as HTML, the title shows in the
 * toolbar, a download leaves the app and the toolbar's up button goes back.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {

    private fun open(url: String, title: String?): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling the looper lets the navigation finish before the destination is asserted.
        activity.navController.navigate(R.id.action_global_WebViewFragment, bundleOf("url" to url, "title" to title))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        return activity
    }

    private fun page(activity: MainActivity): WebViewFragment {
        // Recurses through each fragment's child manager. single() fails unless exactly one
        // WebViewFragment exists.
        fun all(fm: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
            fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        return all(activity.supportFragmentManager).filterIsInstance<WebViewFragment>().single()
    }

    private fun toolbar(activity: MainActivity): MaterialToolbar = page(activity).requireView().findViewById(R.id.toolbar)

    private fun webView(activity: MainActivity): WebView = page(activity).requireView().findViewById(R.id.webView)

    @Test
    fun aPageAddressLoadsAsAPageUnderItsTitle() {
        val activity = open("https://school.example.org/lunch", "Lunch menu")
        assertEquals("Lunch menu", toolbar(activity).title)
        assertEquals("https://school.example.org/lunch", shadowOf(webView(activity)).lastLoadedUrl)
        assertTrue(webView(activity).settings.javaScriptEnabled)

        // The shadow holds the listener the fragment registered; calling it stands in for the
        // WebView starting a download.
        shadowOf(webView(activity)).downloadListener.onDownloadStart("https://school.example.org/menu.pdf", "", "", "application/pdf", 0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://school.example.org/menu.pdf", started.dataString)

        activity.navController.navigateUp()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.navController.currentDestination?.id != R.id.webViewFragment)
    }

    @Test
    fun htmlWithoutATitleLoadsAsDataAndShowsItself() {
        val html = "<p>School closes at noon on Friday.</p>"
        val activity = open(html, null)
        // With a null title, the toolbar shows the raw HTML string.
        assertEquals(html, toolbar(activity).title)
        val data = shadowOf(webView(activity)).lastLoadData
        assertEquals("base64", data.encoding)
        // The data is decoded with NO_PADDING. It must end with the given HTML and contain an
        // image max-width rule placed before it.
        val decoded = String(android.util.Base64.decode(data.data, android.util.Base64.NO_PADDING))
        assertTrue(decoded.endsWith(html))
        assertTrue(decoded.contains("img { max-width:100%"))
    }
}
