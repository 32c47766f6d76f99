/*
 * Implements a no-argument function whose body is chosen by kind. Each branch casts target to one
 * concrete type. A kind paired with the wrong target therefore throws ClassCastException at that
 * cast. Branches 0, 1, 8 and 12 build a paging source and store it on a factory before returning
 * it. Branch 10 builds an action and publishes it, and 5, 6 and 13 return a value. The rest
 * perform side effects and return Unit.
 */
package app.chat.attachments

import actions.LocaleSaveAction
import androidx.lifecycle.viewModelScope
import app.auth.login.LoginEvent
import app.chat.viewmodel.ChatViewModel
import app.dining.menu.SelectedItemEmitter
import app.dining.menu.StudentNotesViewModel
import app.forms.rooms.RoomsFormsViewModel
import app.livefeed.LiveFeedHolder
import app.media.UpdateTermsBlock
import app.paging.AppPagingSource
import com.branelor.auth.login.ui.TermsOfUseFragment
import com.branelor.auth.login.ui.TranslationsOnboardingDialogFragment
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.auth.login.ui.adapters.LoginUserPasswordFragment
import com.branelor.forms.ui.details.RoomsFormsDetailsFragment
import com.branelor.imageeditor.ImageEditorActivity
import com.branelor.media.dining.ui.DiningFragment
import com.branelor.media.livefeed.ui.LiveFeedFragment
import com.branelor.media.settings.ui.SettingsFragment
import app.media.settings.configurationPreferences
import formspaging.FormsPagingSource
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

// Several small lambdas sharing one class: kind selects the body, target is the captured object.
class SwitchedLambda(
    val kind: Int,
    val target: Any?
) : Function0<Any?> {
    /**
     * The return type varies by kind: a source, an action, a fragment, a String or Unit. Callers
     * must cast the result to what their kind yields.
     */
    override fun invoke(): Any? {
        return when (kind) {
            // Same construction as the pagingSourceFactory in PagedAttachmentsViewModel: a fresh
            // source per call, recorded as the factory's dataSource.
            0 -> {
                val viewModel = target as PagedAttachmentsViewModel
                AppPagingSource(repository = viewModel.datasourceFactory.repository, mapper = viewModel.datasourceFactory.attachmentUiMapper, threadId = viewModel.datasourceFactory.threadId).also { viewModel.datasourceFactory.dataSource = it }
            }

            1 -> {
                val viewModel = target as RoomsFormsViewModel
                // The source is built from the factory's current query and rooms, so each new
                // source reflects whatever they hold at that moment. It then becomes
                // currentDataSource.
                FormsPagingSource(viewModel.formsDataSourceFactory.formsUseCase, viewModel.formsDataSourceFactory.formsMapper, viewModel.formsDataSourceFactory.query, viewModel.formsDataSourceFactory.rooms).also { viewModel.formsDataSourceFactory.currentDataSource = it }
            }

            2 -> {
                val fragment = target as TermsOfUseFragment
                val viewModel = fragment.translationsViewModel
                // UpdateTermsBlock runs in the translations view model's scope, so it continues
                // after invoke returns and is cancelled with that view model.
                viewModel.viewModelScope.launch(block = UpdateTermsBlock(viewModel, true, null))
                Unit
            }

            3 -> {
                val fragment = target as TranslationsOnboardingDialogFragment
                // The confirm callback runs before the dialog is dismissed.
                fragment.confirmCallback()
                fragment.dismiss()
                Unit
            }

            4 -> {
                val fragment = target as RoomsFormsDetailsFragment
                // Answers are emptied first, then refresh runs.
                fragment.viewModel.answers.clear()
                fragment.viewModel.refresh()
                Unit
            }

            5 -> {
                val fragment = target as LoginPhoneFragment
                // requireParentFragment throws IllegalStateException when the fragment has no
                // parent fragment.
                fragment.requireParentFragment()
            }

            6 -> {
                val fragment = target as LoginUserPasswordFragment
                fragment.requireParentFragment()
            }

            7 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = target as (LoginEvent) -> Unit
                // LoginEvent is passed as an object instance to the captured callback.
                callback(LoginEvent)
                Unit
            }

            8 -> {
                val viewModel = target as ChatViewModel
                AppPagingSource(repository = viewModel.datasourceFactory.repository, mapper = viewModel.datasourceFactory.attachmentUiMapper, threadId = viewModel.datasourceFactory.threadId).also { viewModel.datasourceFactory.dataSource = it }
            }

            9 -> {
                val fragment = target as DiningFragment
                val viewModel = fragment.viewModel
                // Emission happens inside a coroutine in the dining view model's scope, so invoke
                // returns before it completes.
                viewModel.viewModelScope.launch { SelectedItemEmitter(viewModel, null).emit() }
                Unit
            }

            10 -> {
                val viewModel = target as StudentNotesViewModel
                // A new LocaleSaveAction is built and assigned to eventSink.value, so observers of
                // that sink receive it. The same action is also returned.
                LocaleSaveAction(viewModel.actionFactory.api, viewModel.actionFactory.getCurrentLocale, viewModel.actionFactory.userId).also { viewModel.actionFactory.eventSink.value = it }
            }

            11 -> {
                val fragment = target as LiveFeedFragment
                fragment.viewModel.load(null)
                Unit
            }

            12 -> {
                val holder = target as LiveFeedHolder
                // Same pattern as kinds 0 and 8, but the parts come from the holder's pagingSource
                // object, which also keeps the new source as dataSource.
                AppPagingSource(holder.pagingSource.api, holder.pagingSource.mapper, holder.pagingSource.id).also { holder.pagingSource.dataSource = it }
            }

            13 -> {
                val activity = target as ImageEditorActivity
                // Builds a provider authority from the app's package name. A package named a.b
                // gives "a.b.fileprovider".
                activity.applicationContext.packageName + ".fileprovider"
            }

            else -> {
                // Every kind other than 0 to 13, negatives included, lands here.
                val fragment = target as SettingsFragment
                val editor = fragment.viewModel.configurationPreferences.preferences.edit()
                editor.putBoolean("configure_settings_seen", true)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply()
                Unit
            }
        }
    }
}
