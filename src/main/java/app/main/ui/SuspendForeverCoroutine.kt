/*
 * Collects sectionState with an ActionRunnable; the Nothing return type means it ends only by
 * exception.
 */
package app.main.ui

import com.branelor.app.main.activity.MainActivity

suspend fun MainActivity.suspendForever(): Nothing = mainViewModel.sectionState.collect(ActionRunnable(16, this))
