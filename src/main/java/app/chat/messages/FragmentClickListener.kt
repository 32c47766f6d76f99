/*
 * Routes click events for many unrelated screens through one View.OnClickListener. The integer
 * clickType chosen at construction selects a branch, and that branch casts target to the class it
 * expects before acting. Most branches only close a screen or navigate up from it. The others
 * submit a message report, validate a phone number and start login, send text from an input, open
 * the attachments sheet, clear or reveal text fields, or crop an image. No state is kept between
 * clicks beyond the two constructor values.
 */
package app.chat.messages

import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import app.attachments.ui.SheetDialogLauncher
import app.classwork.ui.ClassworkFragmentCallbacks
import bindings.ApptegySwitchBinding
import com.branelor.auth.login.ui.CountryCodeSelectorFragment
import com.branelor.auth.login.ui.NoRoomsAccessDialog
import com.branelor.auth.login.ui.adapters.LoginPhoneFragment
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.ReportMessageFragment
import com.branelor.chat.ui.attachments.MessagesThreadAttachmentsFragment
import com.branelor.chat.ui.senderbox.SenderCenterBox
import com.branelor.core.ui.customviews.RequiredFieldTextInputEditText
import com.branelor.gallery.GalleryActivity
import com.branelor.media.settings.ui.AnnouncementsNotificationsFragment
import com.branelor.media.settings.ui.ConsultTermsOfUseFragment
import com.branelor.media.settings.ui.MessagesNotificationsFragment
import com.canhub.cropper.CropImageView
import textfield.ClearTextEndIconDelegate
import textfield.DropdownMenuEndIconDelegate
import textfield.PasswordToggleEndIconDelegate
import com.google.android.material.textfield.TextInputLayout
import extensions.isTrue
import home.FeedAdapter
import home.ReportMessageSubmitAction
import io.michaelrocks.libphonenumber.android.NumberParseException
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil
import kotlinx.coroutines.launch
import app.layouts.LayoutBinder
import logging.Logging
import utils.ColorUtils
import java.util.Locale

/**
 * The caller must pair clickType and target: a target of the wrong class for the chosen branch
 * fails with a ClassCastException, and only when the view is clicked.
 */
class FragmentClickListener(
    val clickType: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (clickType) {
            // ReportMessageFragment
            0 -> {
                val fragment = target as ReportMessageFragment
                fragment.findNavController().navigateUp()
            }
            1 -> {
                // FeedAdapter
                val adapter = target as FeedAdapter
                val viewModel = adapter.viewModel
                // The report is submitted in the view model's scope, so it keeps running if the
                // adapter's views go away and is cancelled along with the view model.
                viewModel.viewModelScope.launch { ReportMessageSubmitAction(viewModel).submit() }
            }
            2 -> {
                val fragment = target as MessagesThreadAttachmentsFragment
                fragment.findNavController().navigateUp()
            }
            // CountryCodeSelectorFragment
            3 -> {
                val fragment = target as CountryCodeSelectorFragment
                fragment.dismiss()
            }

            // NoRoomsAccessDialog
            4 -> {
                val dialog = target as NoRoomsAccessDialog
                dialog.dismiss()
            }

            5 -> {
                val fragment = target as LoginPhoneFragment

                // The entered number is checked as a US number
                val phoneNumber =
                    "+1${(fragment.binding?.input as RequiredFieldTextInputEditText?)?.text}".trim()
                // The raw input is checked before the prefix is added; when the check fails, phone
                // is null and parse is handed an empty string, so only the try and catch below
                // decide whether an error is shown.
                val phone = if (ColorUtils.isValidPhoneInput(
                        (fragment.binding?.input as RequiredFieldTextInputEditText?)?.text.toString().trim()
                    )
                ) phoneNumber else null
                val phoneUtil = PhoneNumberUtil.createInstance(fragment.requireContext())
                try {
                    // Locale.US.country is the region code "US", and both parsing and the validity
                    // check use it; for example, 2025550123 typed in becomes "+12025550123" before
                    // parsing.
                    val defaultRegion = Locale.US.country
                    val validPhoneNumber =
                        phoneUtil.parse(phone ?: "", defaultRegion)

                    val isValid = phoneUtil.isValidNumberForRegion(validPhoneNumber, defaultRegion)
                    Logging.logger.debug("Phone Valid $defaultRegion, possible: $isValid")
                    if (isValid) {
                        // Login receives the prefixed string that passed validation, not the
                        // parsed PhoneNumber object.
                        fragment.viewModel.loginWithPhone(username = phone)
                    } else {
                        (fragment.binding!!.layout as TextInputLayout).apply {
                            isHelperTextEnabled = true
                            error =
                                fragment.getString(R.string.register_invalid_phone_error_message)
                        }
                    }
                } catch (e: NumberParseException) {
                    // Handle the scenario where the phone number is invalid
                    Logging.logger.error("NumberParseException was thrown: $e")
                    (fragment.binding!!.layout as TextInputLayout).apply {
                        isHelperTextEnabled = true
                        error = fragment.getString(R.string.register_invalid_phone_error_message)
                    }
                }
            }

            6 -> {
                val binding = target as ApptegySwitchBinding
                val text = (binding.textInputLayout as TextInputLayout).editText?.text
                val bindingIsVisible = (binding.layout as View).visibility == View.VISIBLE
                val outsideViewIsVisible = (binding.input as View).visibility == View.VISIBLE
                @Suppress("UNCHECKED_CAST")
                val bindingListener = binding.callback as ((String) -> Unit)?
                if ((bindingIsVisible || outsideViewIsVisible || text?.isNotBlank().isTrue()) && bindingListener != null) {
                    bindingListener(text.toString())
                    text?.clear()
                    (binding.textInputLayout as TextInputLayout).refreshEndIconDrawableState()
                }
            }

            7 -> {
                val box = target as SenderCenterBox
                // With no listener on the box the click does nothing; a listener that is not a
                // MessagesThreadFragment fails the cast on the next line.
                val listener = box.listener ?: return

                val fragment = listener as MessagesThreadFragment
                val mgr = fragment.parentFragmentManager
                val viewModel = fragment.viewModel
                val mapper = viewModel.attachmentMapper
                // Attachments already listed come first, then the selected ones, each mapped
                // through the view model's attachmentMapper; a null LiveData value counts as an
                // empty list.
                val attachments =
                    sequenceOf(
                        viewModel.attachmentsListLiveData.value?.map { mapper.toAttachment(it) } ?: listOf(),
                        viewModel.selectedAttachmentsLiveData.value?.map { mapper.toAttachment(it) } ?: listOf()
                    ).flatten().toList()

                // The sheet gets a fresh copy of the list, an empty second list, at most 10
                // documents and 10 images, and no form attachments. Errors it reports are passed
                // to ClassworkFragmentCallbacks(4, fragment) together with true.
                SheetDialogLauncher.showAttachmentsSheet(
                    mgr,
                    ArrayList(attachments),
                    ArrayList(),
                    sectionName = "chat_threads",
                    attachmentListener = ThreadFragmentCallback(fragment),
                    statusListener = { _, error -> if (error != null) ClassworkFragmentCallbacks(4, fragment).invoke(error, true) },
                    documentsLimit = 10,
                    imagesLimit = 10,
                    formsAttachmentsLimit = 0
                )
            }

            8 -> {
                val activity =
                    target as GalleryActivity
                activity.finish()
            }
            9 -> {
                val textField = target as ClearTextEndIconDelegate
                // The field is cleared, then the icon is refreshed so its state follows the now
                // empty text; without an edit text nothing happens.
                val cleanEditor = textField.editText ?: return
                cleanEditor.text?.clear()
                textField.refreshIconState()
            }
            10 -> {
                val holder = target as DropdownMenuEndIconDelegate
                holder.showHideDropdown()
            }

            11 -> {
                val toggle = target as PasswordToggleEndIconDelegate
                val inputField = toggle.editText ?: return
                // Changing transformationMethod can move the cursor, so selectionEnd is saved
                // first and restored afterwards; a value of -1 (no selection) is not restored.
                val cursorPosition = inputField.selectionEnd
                if (inputField.transformationMethod is PasswordTransformationMethod) {
                    inputField.transformationMethod = null
                } else {
                    inputField.transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
                if (cursorPosition >= 0) {
                    inputField.setSelection(cursorPosition)
                }
                toggle.refreshIconState()
            }

            12 -> {
                val activity = target as LayoutBinder
                val edit =
                    activity.cropImageView as CropImageView
                // Cropping starts only while the crop overlay is shown, and the result arrives
                // asynchronously rather than from this call.
                if (edit.isShowCropOverlay) {
                    edit.croppedImageAsync()
                }
            }
            13 -> {
                val f = target as AnnouncementsNotificationsFragment
                f.findNavController()
                    .navigateUp()
            }

            14 -> {
                val consultTermsOfUse = target as ConsultTermsOfUseFragment
                consultTermsOfUse.findNavController().navigateUp()
            }
            else -> {
                // Any clickType not matched above, including negative values, is treated as a
                // MessagesNotificationsFragment.
                val f = target as MessagesNotificationsFragment
                f.findNavController().navigateUp()
            }
        }
    }
}
