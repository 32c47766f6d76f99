/*
 * One callable serves many MainActivity listeners: the integer chosen at construction picks the
 * branch, and each caller must pass the value type that branch casts to, or a ClassCastException
 * follows. Branches 6 and 3 form a chain: 6 with false asks the Play update manager for update
 * info and hands success to a new instance with selector 3, which may start an immediate update.
 * Other branches forward pop options, badge counts, progress flags, snackbar messages and locale
 * changes.
 */
package app.main.ui

import android.content.IntentSender
import android.view.View
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavOptionsBuilder
import app.events.ui.EventsMappingLambda
import app.lambda.LambdaRunnable
import badge.BadgeState
import app.main.ui.ResultCallbackAdapter
import com.branelor.app.main.activity.MainActivity
import com.branelor.auth.login.ui.TranslationsDialogShownFlags
import com.branelor.core.ui.customviews.BadgeView
import com.branelor.media.organization.ui.SchoolsMenuBottomSheetDialog
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import java.util.Locale
import com.google.android.gms.tasks.TaskExecutors
import timber.log.Timber
import app.media.ViewUtils as SnackbarUtils

// Dispatches to one of several MainActivity callbacks, chosen by [arguments].
class MainActivityCallback(
    private val sources: MainActivity,
    private val arguments: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (this.arguments) {
            0 -> {
                val navOptions = value as NavOptionsBuilder
                val navController = this.sources.navController
                val destinationId = navController.currentDestination?.id
                // Pops back to the destination now shown, with options from
                // EventsMappingLambda(17); with no current destination the !! throws a
                // NullPointerException.
                navOptions.popUpTo(destinationId!!) { EventsMappingLambda(17).invoke(this) }
            }
            1 -> {
                val navOptions = value as NavOptionsBuilder
                val navController = this.sources.navController
                // Pops up to the graph's own id, with options from EventsMappingLambda(18).
                navOptions.popUpTo(navController.graph.id) { EventsMappingLambda(18).invoke(this) }
            }
            2 -> {
                this.sources.getMainViewModel().setRoomsView(value as Boolean)
            }
            3 -> {
                val updateInfo = value as AppUpdateInfo
                val logger = Timber.Forest
                val availableVersionCode = updateInfo.availableVersionCode()
                val updateAvailability = updateInfo.updateAvailability()
                // Version code and availability are joined without a separator, so code 42 with
                // UPDATE_AVAILABLE (2) logs as "Check Update:422".
                logger.d("Check Update:$availableVersionCode$updateAvailability")
                // Only an available update that allows the IMMEDIATE type starts a flow; any other
                // result just logs.
                if (updateAvailability == UpdateAvailability.UPDATE_AVAILABLE &&
                    updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                ) {
                    try {
                        // The install state listener is registered before the flow starts, so
                        // state changes from this flow reach it.
                        this.sources.appUpdateManager.registerListener(this.sources.installStateListener)
                        this.sources.appUpdateManager.startUpdateFlowForResult(
                            updateInfo,
                            this.sources.onBackPressedLauncher,
                            AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                        )
                    } catch (e: IntentSender.SendIntentException) {
                        // If the update intent can't be sent, a short toast is shown in place of
                        // the flow.
                        Toast.makeText(this.sources.applicationContext, 2132018120, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    logger.d("Check Update: No Update Available")
                }
            }
            4 -> {
                (this.sources.binding.velvoRioBadgeView as BadgeView).setBadgeCount((value as BadgeState).count)
            }
            5 -> {
                if ((value as Boolean)) {
                    this.sources.getMainViewModel().showProgress()
                } else {
                    this.sources.getMainViewModel().hideProgress()
                }
            }
            6 -> {
                val showView = value as Boolean
                // True shows the menu and update icons and queues LambdaRunnable(20) on ivMenu's
                // message queue, so it runs after this call returns.
                if (showView) {
                    this.sources.binding.ivMenu.post(LambdaRunnable(20, this.sources))
                    this.sources.binding.ivMenu.setVisibility(View.VISIBLE)
                    this.sources.binding.ivUpdateIcon.setVisibility(View.VISIBLE)
                } else {
                    Timber.Forest.d("Check Update: Start Check")
                    // Creates the update manager the first time it is needed.
                    try {
                        // Reading an unset lateinit property throws
                        // UninitializedPropertyAccessException, so the catch assigns the manager
                        // once and later checks reuse it.
                        this.sources.appUpdateManager
                    } catch (e: UninitializedPropertyAccessException) {
                        this.sources.appUpdateManager = AppUpdateManagerFactory.create(this.sources.getApplicationContext())
                    }
                    val appUpdateInfoTask = this.sources.appUpdateManager.appUpdateInfo
                    // Both listeners run on the main thread; success goes to a selector-3
                    // callback, which decides whether to start the update.
                    appUpdateInfoTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, ResultCallbackAdapter(16))
                    appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, ListenerAdapter(1, MainActivityCallback(this.sources, 3)))
                    // The icons are hidden right away, before the asynchronous check reports back.
                    this.sources.binding.ivMenu.setVisibility(View.GONE)
                    this.sources.binding.ivUpdateIcon.setVisibility(View.GONE)
                }
            }
            7 -> {
                val viewSnackEmail = this.sources.binding.root as ConstraintLayout
                SnackbarUtils.showSnackbar(viewSnackEmail, (value as Int), true, 12)
            }
            8 -> {
                val fragmentManager = this.sources.supportFragmentManager
                SchoolsMenuBottomSheetDialog().show(
                    fragmentManager,
                    SchoolsMenuBottomSheetDialog::class.simpleName
                )
            }
            9 -> {
                val appUpdateInfo = value as AppUpdateInfo
                // Resumes only an immediate update already in progress, launching through
                // activityLauncher rather than branch 3's onBackPressedLauncher.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    this.sources.appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        this.sources.activityLauncher,
                        AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE)
                    )
                }
            }
            // Any value other than TranslationsDialogShownFlags must be a Locale, or the cast
            // throws.
            11 -> {
                // The onboarding sheet's dismissal (remove, remind me later) ends the onboarding.
                if (value is TranslationsDialogShownFlags) this.sources.getMainViewModel().onAction(LogoutAction)
                else this.sources.getMainViewModel().setEvent(LocaleChanged(value as Locale))
            }
            // Selector 10 and every unlisted selector send LocaleChanged, so their value must be a
            // Locale.
            10 -> {
                this.sources.getMainViewModel().setEvent(LocaleChanged(value as Locale))
            }
            else -> {
                this.sources.getMainViewModel().setEvent(LocaleChanged(value as Locale))
            }
        }
    }
}
