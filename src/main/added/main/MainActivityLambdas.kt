package main

import com.branelor.app.main.activity.MainActivity

/** A callback of the main screen; kind 0 (the one the code uses), after leaving the rooms, opens the current section. */
class MainActivityLambdas(private val activity: MainActivity, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.navigateToCurrentSection()
    }
}
