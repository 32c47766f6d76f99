package app.classwork.ui

import android.widget.TextView
import android.view.ViewGroup
import app.branelor.support.FindChatThreadUseCase
import app.documents.DocumentsViewModel
import app.forms.details.FormV2ViewModel
import app.forms.ui.FormFieldBuilder
import com.branelor.app.R
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.sytalix.details.ESignatureEmailValidationFragment
import databinding.FragmentHomeBinding
import formdetails.QuestionAttachments
import formfields.FormFieldItem
import home.NewsViewModel

// Members that UiActionHandler's branches read under other names than the classes in the build give them.

/** The media form's builder: a field's label, its input, a drop-down row, spacings, the required fields. */
fun FormFieldBuilder.addLabel(field: FormFieldItem, isTitle: Boolean, constrain: Boolean) = addTextView(field, isTitle, constrain)
fun FormFieldBuilder.addInput(field: FormFieldItem, constrain: Boolean) = addTextField(field, constrain)
fun FormFieldBuilder.addDropdownIndicator(field: FormFieldItem, anchorId: Int) = addIconRow(field, anchorId)
fun FormFieldBuilder.constrainBelow(viewId: Int, margin: Int, anchorId: Int) = constrainTo(viewId, margin, anchorId)
fun FormFieldBuilder.Companion.constrainBelowLast(builder: FormFieldBuilder, viewId: Int, margin: Int) =
    FormFieldBuilder.constrainBelowPrevious(builder, viewId, margin)
val FormFieldBuilder.container get() = layout
val FormFieldBuilder.requiredFields get() = views
val FormFieldBuilder.spacing get() = mediumSpacing
val FormFieldBuilder.itemMargin get() = smallSpacing
val FormFieldBuilder.sectionMargin get() = xLargeSpacing
val FormFieldBuilder.buttonPadding get() = hugeSpacing

/** The document the preview shows. */
val DocumentPreviewFragment.selectedDocument get() = documentOptions

/** The documents list's open folder and the user's right to edit. */
var DocumentsFragment.currentFolderId: Long
    get() = viewModel.selectedFolderId.value
    set(value) { viewModel.selectedFolderId.value = value }
val DocumentsViewModel.permissions get() = userSession

/** A time-zone row's check mark. */
val FindChatThreadUseCase.checkedText get() = second

/** The e-mail check's result goes back to the e-signature, which continues on a checked e-mail. */
val ESignatureEmailValidationFragment.signatureRequest get() = email
fun ESignatureEmailValidationFragment.openSignature(email: String, validated: Boolean) = returnValidationResult(email, validated)

/** The files of the form's file questions, by question id. */
val FormV2ViewModel.attachments get() = QuestionAttachments(this)

/** The combined home's views, under the names the content's callback reads them by. */
val FragmentHomeBinding.swipeRefresh get() = swipeRefreshLayout
val FragmentHomeBinding.ivLogo get() = logoImageView
val FragmentHomeBinding.rvCombinedFeed get() = recyclerView1
val FragmentHomeBinding.rvCombinedFeedEvents get() = recyclerView2
val FragmentHomeBinding.clEventsTitle get() = constraintLayout4
val FragmentHomeBinding.tvCombinedFeedFeedNoContent: TextView get() = root.findViewById(R.id.tv_combined_feed_feed_no_content)
val FragmentHomeBinding.tvCombinedFeedEventsNoContent: TextView get() = root.findViewById(R.id.tv_combined_feed_events_no_content)
val FragmentHomeBinding.tvCombinedFeedMenuTitle: TextView get() = root.findViewById(R.id.tv_combined_feed_menu_title)
val FragmentHomeBinding.clMenu: ViewGroup get() = root.findViewById(R.id.cl_menu)
val FragmentHomeBinding.clBreakfast: ViewGroup get() = root.findViewById(R.id.cl_breakfast)
val FragmentHomeBinding.tvBreakfast: TextView get() = root.findViewById(R.id.tv_breakfast)
val FragmentHomeBinding.clLunch: ViewGroup get() = root.findViewById(R.id.cl_lunch)
val FragmentHomeBinding.tvLunch: TextView get() = root.findViewById(R.id.tv_lunch)
val FragmentHomeBinding.clDinner: ViewGroup get() = root.findViewById(R.id.cl_dinner)
val FragmentHomeBinding.tvDinner: TextView get() = root.findViewById(R.id.tv_dinner)

val HomeFragment.viewModel get() = homeViewModel

/** Whether the school has an events section. */
fun NewsViewModel.isEventsEnabled() = hasEventItems()

