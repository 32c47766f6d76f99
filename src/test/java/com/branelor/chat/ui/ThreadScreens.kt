package com.branelor.chat.ui

import app.UiSteps
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.branelor.app.main.activity.MainActivity
import app.UiSteps.idleUntil
import app.UiSteps.texts
import com.google.android.material.appbar.MaterialToolbar

/** What the thread info, members and attachments tests do: open a screen of a thread and read its rows. */
internal object ThreadScreens {
    /** Goes to [destination] with the thread's id and waits until its screen shows. */
    fun open(activity: MainActivity, destination: Int, threadId: String): View {
        activity.navController.navigate(destination, Bundle().apply { putString("threadId", threadId) })
        idleUntil { activity.navController.currentDestination?.id == destination && shown(activity)?.view != null }
        return shown(activity)!!.requireView()
    }

    /** The screen the main graph shows. */
    fun shown(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

    /** The texts of each row of [list]. */
    fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { texts(list.getChildAt(it)) }

    /** Taps the toolbar's up button. */
    fun tapUp(toolbar: MaterialToolbar) {
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
    }
}
