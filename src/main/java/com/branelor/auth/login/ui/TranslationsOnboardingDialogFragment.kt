/*
 * Shows a translations onboarding bottom sheet, written in Compose, inside a dialog fragment. Each
 * of the sheet's three actions calls one caller-supplied callback and then dismisses the dialog.
 * Remove reports CLOSE, remind-me-later reports SHOWN_ONCE, and the feature button calls
 * confirmCallback. The callbacks are public vars that default to no-ops, so the host sets them
 * after creating the fragment.
 */
package com.branelor.auth.login.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import com.branelor.auth.login.R
import com.branelor.auth.login.databinding.TranslationsOnboardingBinding
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TranslationsOnboardingDialogFragment : Hilt_TranslationsOnboardingDialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    private lateinit var binding: TranslationsOnboardingBinding

    /**
     * Empty defaults let every action still dismiss when the host sets no callback.
     */
    var dismissCallback: (TranslationsDialogShownFlags) -> Unit = {}

    var confirmCallback: () -> Unit = {}

    var onLanguageSelected: (java.util.Locale) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = TranslationsOnboardingBinding.inflate(inflater, container, false)
        (binding.composeView as ComposeView).run {
            // Disposes the composition when the view tree's lifecycle is destroyed, so it lives
            // exactly as long as the fragment's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                BranelorTheme {
                    // The callback runs before dismiss() in each handler, so the host hears the
                    // choice while the dialog is still attached.
                    RemindMeLaterOrDeleteSheet(
                        context = "translations_onboarding_dialog",
                        checkboxChecked = true,
                        showCheckbox = false,
                        highlightDelete = false,
                        removeText = stringResource(R.string.translations_onboarding_dialog_remove_text),
                        onRemove = {
                            dismissCallback(TranslationsDialogShownFlags.CLOSE)
                            dismiss()
                        },
                        onRemindMeLater = {
                            dismissCallback(TranslationsDialogShownFlags.SHOWN_ONCE)
                            dismiss()
                        },
                        onCheckFeature = {
                            confirmCallback()
                            dismiss()
                        },
                        sheetTitle = stringResource(R.string.translations_onboarding_dialog_sheet_title),
                        sheetContent = stringResource(R.string.translations_onboarding_dialog_sheet_content),
                        featureTitle = stringResource(R.string.translations_onboarding_dialog_feature_title),
                        featureContent = stringResource(R.string.translations_onboarding_dialog_feature_content),
                        primaryButtonContent = stringResource(R.string.translations_onboarding_dialog_primary_button_content)
                    )
                }
            }
        }
        return binding.root
    }

    /**
     * A transparent window background leaves only the sheet's own shape visible.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).apply {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
    }
}
