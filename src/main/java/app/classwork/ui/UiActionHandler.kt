/*
 * Implements one function object that many screens use as a callback. The integer caseId, fixed
 * when the object is built, picks one branch of invoke. The receiver and captured fields carry the
 * objects that branch casts and works on, and the call's input is the value delivered at call
 * time. Branches update counters, feed filters and toolbar tinting, build a dynamic form, route
 * chat message options, record picked dates, render the home screen and forward store insertions
 * with a coroutine continuation. No state is kept between calls, and each branch depends on the
 * creator pairing caseId with receiver and captured values of the types that branch casts to,
 * because a mismatch only fails when the cast runs.
 */
package app.classwork.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import announcements.Announcement
import attachmentitems.AttachmentsItem
import app.esignaturebinding.EmailValidationBinding
import bindings.SharedBinding
import chatactions.DeleteMessage
import chatactions.EditMessage
import app.chat.messages.FlagMessage
import app.chat.messages.MessageOption
import chatactions.MessageOptions
import chatactions.ReplyToMessage
import chatactions.ShowMessageInfo
import classworkstate.ClassworkCounter
import codes.CodeSource
import codes.CodeState
import com.branelor.attachments.provider.domain.Attachment
import com.branelor.attachments.ui.models.AttachmentUI
import com.branelor.chat.ui.MessagesThreadFragment
import com.branelor.chat.ui.models.MessageUI
import com.branelor.classwork.ui.ClassworkListFragment
import com.branelor.core.ui.ViewState
import com.branelor.core.ui.customviews.OtpView
import com.branelor.core.ui.customviews.WaitProgress
import com.branelor.forms.ui.RoomsFormsFragment
import com.branelor.forms.ui.details.RoomsFormsDetailsFragment
import com.branelor.materials.documents.ui.DocumentPreviewFragment
import com.branelor.materials.documents.ui.DocumentsFragment
import com.branelor.materials.documents.ui.models.DocumentFolder
import com.branelor.media.forms.ui.FormsFragment
import com.branelor.media.sytalix.details.ESignatureEmailValidationFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.home.ui.HomeFragment
import com.branelor.media.livefeed.ui.LiveFeedFragment
import com.branelor.media.news.ui.NewsFragment
import com.branelor.media.news.ui.model.NewsUI
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.rooms.streams.ui.announcements.AnnouncementDetailFragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.chip.Chip
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import common.MultiCallback
import common.ScreenBinding
import datefields.DateFieldViewHolder
import datefields.DateInputViewHolder
import app.documents.DocumentType
import entities.StoredItem
import events.AnyEvent as Event
import extensions.orFalse
import app.media.showError
import app.media.showMessage
import app.media.showMessageRes
import feedpaging.FeedPagingSource
import filters.FilterSelection
import folderutils.isRegularFolder
import app.events.ui.SwitchClickListener as ClickHandler
import com.branelor.media.sytalix.details.models.QuestionUI.FileUploadQuestion as FormQuestion
import formdetails.SaveAttachmentsTask
import formitems.DateItem
import formmodels.FormModel
import formsscreen.FormsBinding
import app.form.FormField as RequiredField
import app.forms.ui.CheckedChangeListener as CheckedChangeHandler
import app.forms.ui.PickerClickListener as DatePickerClickListener
import app.forms.ui.ToggleOrPickClickListener as DropdownToggleListener
import app.forms.ui.FormFieldBuilder as FormLayoutBuilder
import app.forms.ui.RadioCheckedListener as RadioSelectionListener
import home.CombinedFeedAdapter
import home.HomeRefreshTask
import home.ScrollNotifyMode as SnapBehavior
import home.TabSnapListener as SnapScrollListener
import databinding.FragmentHomeBinding as HomeBinding
import homemodels.HomeContent
import homemodels.MenuDay
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlinx.coroutines.launch
import localdata.ItemListStore
import localdata.ListStore
import localdata.SingleItemStore
import app.behavior.notes.model.NoteUI
import databinding.NewsBinding
import app.behavior.notes.NoteAdapter as NotesAdapter
import app.behavior.notes.OpenNoteAction as OpenNote
import notificationsettings.NotificationSettings
import rooms.UserProfile
import refresh.RefreshCallback
import databinding.FragmentFormsDetailsBinding as RoomsFormsDetailsBinding
import roomsformspager.FormsPagerAdapter
import androidx.recyclerview.widget.PagerSnapHelper
import app.media.settings.SelectionViewHolder as OptionViewHolder
import app.media.settings.model.TimeZoneItem as SelectableOption
import session.AccountActionsViewModel
import session.SessionViewModel
import tabstrategies.TabStrategy
import analytics.tasks.AppUtils.areNotificationsEnabled as notificationsAllowed
import themes.ThemeColors.resolveColor
import com.branelor.media.forms.ui.submitButton

// Callback shared by many screens: [caseId] selects the behaviour, [receiver] and [captured]
// hold the values that behaviour works on.
class UiActionHandler(
    @JvmField val caseId: Int,
    @JvmField val receiver: Any?,
    @JvmField val captured: Any?,
) : (Any?) -> Any? {

    /**
     * Dispatches on caseId and casts input, receiver and captured to the types the chosen branch
     * expects. Casts to function types and to Continuation cannot be checked at runtime, which is
     * why the unchecked warning is suppressed. A cast to a non-null type throws when the value is
     * null, so only branches that cast to a nullable type accept null input. Most branches return
     * Unit, but the three store branches return the insertion call's own result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // A single Unit value shared by every side-effect-only branch, so each of those branches
        // ends by returning the same thing.
        val cu = Unit
        // Branch order does not matter; any caseId not listed here, including negative values,
        // falls through to the final else branch.
        return when (caseId) {
            // Case 0 writes a pluralised count onto the list screen's chip. counter.count is
            // passed twice: once to choose the plural form and once as the format argument. For
            // example, a count of 3 selects the resource's form for 3 and substitutes "3" into it.
            0 -> {
                val counter = input as ClassworkCounter
                val binding = receiver as ListScreenBinding
                val fragment = captured as ClassworkListFragment

                (binding.countChip as Chip).text = fragment.resources.getQuantityString(
                    2131886089, counter.count, counter.count
                )

                cu
            }
            // Case 13 acts only when input is true. It passes the context, the source's value and
            // the code from the captured state to the call below, and does nothing when input is
            // false.
            13 -> {
                val loaded = input as Boolean
                val context = receiver as Context
                val state = captured as CodeState
                if (loaded) {
                    com.bumptech.glide.c_2.n(
                        context, (state.source as CodeSource).value, state.code
                    )
                }
                cu
            }
            // Case 1 applies a news filter selection. A null selection means no filter, so the
            // stored id becomes null.
            1 -> {
                val selection = input as FilterSelection?
                val fragment = receiver as NewsFragment
                val binding = captured as NewsBinding

                // selection?.id yields null both for a null selection and for a selection whose id
                // is null; either way the feed's selected id is cleared.
                val selectedId = selection?.id
                val feedSource = fragment.viewModel.feedSource

                // Only store the selection when it actually changed
                if (selectedId != feedSource.selectedId) {
                    feedSource.selectedId = selectedId
                }
                (feedSource.pagingSource as FeedPagingSource?)?.invalidate()

                // The same action id is used to find both the rendered action view and its menu
                // item below. The paging source above is invalidated on every call, even when the
                // id did not change, so picking the same filter again still reloads the feed; a
                // null paging source skips the reload.
                val filterActionId = 2131362763

                // Looks up the action's view under the toolbar's first child; when findViewById
                // finds nothing, the background step is skipped.
                val filterItem = binding.toolbar.getChildAt(0).findViewById<View?>(filterActionId)
                if (filterItem != null) {
                    filterItem.setBackgroundResource(2131230930)
                    // Alpha is on a 0 to 255 scale, so the background is fully opaque while a
                    // filter is active and about 10 percent opaque (25 of 255) when none is.
                    filterItem.background.alpha = if (selection != null) 255 else 25
                }

                // Tint the filter icon according to the active filter state
                val itemIcon = binding.toolbar.menu.findItem(filterActionId).icon
                if (itemIcon != null) {
                    // The attribute is picked by whether a filter is active and resolved against
                    // the fragment's theme, so the tint follows the current theme.
                    val colorAttr = if (selection != null) 2130968867 else 2130968886
                    val filterIconColor = resolveColor(
                        fragment.requireContext(), colorAttr
                    )
                    itemIcon.setTint(filterIconColor)
                }

                val swipeRefresh = binding.swipeRefresh
                // setOnRefreshListener holds one listener, so calling it on every selection
                // replaces the previous listener rather than adding another.
                swipeRefresh.setOnRefreshListener(ListenerHandler(7, swipeRefresh, fragment))

                cu
            }
            // Case 11 ignores input and opens the captured note through the adapter's view model,
            // first clearing its selection flag in the copy it sends.
            11 -> {
                val adapter = receiver as NotesAdapter
                val noteUI = captured as NoteUI

                adapter.viewModel.onAction(OpenNote(NoteUI.withSelection(noteUI, false)))

                cu
            }
            // Case 12 opens an attachment viewer for the announcement's attachments. The dialog is
            // dismissed first, then navigation uses the fragment's controller. indexOf returns -1
            // when the tapped item is not in the list, and that value is passed as the position
            // unchanged.
            12 -> {
                val item = input as AttachmentUI
                val fragment = receiver as AnnouncementDetailFragment
                fragment.dismiss()
                val announcement = captured as Announcement
                val index = announcement.attachments.indexOf(item)
                val controller = fragment.findNavController()
                val attachments = announcement.attachments
                val bundle = Bundle()
                // The whole attachment list is copied into an array so the destination receives
                // every attachment, not only the tapped one, and uses "position" to pick the
                // starting item.
                bundle.putParcelableArray(
                    "attachments",
                    (attachments as Collection<AttachmentUI>).toTypedArray()
                )
                bundle.putInt("position", index)
                bundle.putBoolean("download_button_enabled", true)
                // Navigates with the bundle as arguments and with no navigation options or extras.
                controller.navigate(2131361957, bundle, null, null)
                cu
            }
            // Case 2 ignores input and forwards the receiver news item to the captured callback;
            // when the news item is null, the callback is not called.
            2 -> {
                val onPress = captured as (Any?) -> Any?
                val news = receiver as NewsUI?
                if (news != null) {
                    onPress(news)
                }
                cu
            }
            // Case 3 rebuilds the whole form layout from a FormModel. It sets the header texts,
            // removes the views from the previous build, appends views for each field by type, and
            // finally adds a submit button wired to a listener that holds the fragment, builder
            // and form.
            3 -> {
                val form = input as FormModel
                val fragment = receiver as FormsFragment
                val binding = captured as FormsBinding

                // Header
                val headerView = binding.headerView as TextView
                headerView.text = form.headerText
                // An empty header text hides the header view entirely instead of leaving a blank
                // line.
                headerView.visibility = if (form.headerText.length > 0) View.VISIBLE else View.GONE
                val headerColor = form.headerColor
                // The color is parsed only when the string is non-empty; Color.parseColor accepts
                // forms such as "#RRGGBB", "#AARRGGBB" and a set of color names, and throws
                // IllegalArgumentException for anything else.
                if (headerColor.length != 0) {
                    headerView.setTextColor(Color.parseColor(headerColor))
                }

                val subheaderView = binding.subheaderView as TextView
                val subheaderText = form.subheaderText
                subheaderView.text = subheaderText
                subheaderView.visibility = if (subheaderText.length > 0) View.VISIBLE else View.GONE

                (binding.titleView as TextView).text = form.title

                // Keep the two header views, drop the previously built fields
                val formContainer = binding.clFormsFragmentContainer as ConstraintLayout
                // For example, with 10 children this removes indices 2 through 9 and keeps the
                // first two; with exactly 2 children it removes nothing. This keeps repeated form
                // deliveries from stacking duplicate fields.
                formContainer.removeViews(2, formContainer.childCount - 2)
                // A new builder is made for every build and is given the header color, so colors
                // follow the latest form.
                val builder = FormLayoutBuilder(fragment.requireContext(), formContainer, headerColor)

                // Created once before the loop and attached to the submit button at the end.
                val listener = ClickHandler(fragment, builder, form, 2)
                // Fields are appended in list order. Each new view's id is set to
                // container.childCount just before addView, so a view's id equals the index it
                // lands at, and later constraints can refer to earlier views by those ids.
                for (field in form.fields) {
                    val container = builder.container
                    val context = builder.context
                    val requiredFields = builder.requiredFields
                    val spacing = builder.spacing
                    val options = field.options
                    val fieldId = field.fieldId
                    // Dispatch is by enum ordinal, so it depends on the declaration order of the
                    // field type enum. A null type gives a null ordinal that matches no branch and
                    // reaches else, so that field adds no views.
                    when (field.type?.ordinal) {
                        // These four types each get a label and one input.
                        0, 5, 6, 8 -> {
                            builder.addLabel(field, true, true)
                            builder.addInput(field, true)
                        }

                        // Ordinal 4 builds a fixed two-choice radio group with both labels taken
                        // from string resources, places it below the last view and registers it as
                        // a required field.
                        4 -> {
                            builder.addLabel(field, true, true)
                            val radioGroup = RadioGroup(context)
                            // With 5 children already in the container, the group gets id 5, which
                            // is its index once it is added.
                            radioGroup.id = container.childCount
                            radioGroup.orientation = RadioGroup.VERTICAL
                            // A width of 0 inside a ConstraintLayout means the width comes from
                            // the constraints, not from the view's content.
                            radioGroup.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                            val firstLabel = radioGroup.resources.getString(2132018271)
                            radioGroup.addView(builder.createRadioButton(firstLabel))
                            val secondLabel = radioGroup.resources.getString(2132017898)
                            radioGroup.addView(builder.createRadioButton(secondLabel))
                            container.addView(radioGroup)
                            FormLayoutBuilder.constrainBelowLast(builder, radioGroup.id, 0)
                            requiredFields.add(RequiredField(radioGroup, fieldId))
                        }

                        // Ordinal 7 builds a multi-select dropdown: a tappable title with an
                        // arrow, a hidden vertical list of checkboxes below it, and one toggle
                        // listener shared by the title, the label and the arrow.
                        7 -> {
                            val labelView = builder.addLabel(field, true, true)
                            val indicatorViews = builder.addDropdownIndicator(field, labelView.id)
                            val titleTextView = indicatorViews[0] as TextView
                            val arrowIcon = indicatorViews[1] as ImageView

                            // Only the top padding is changed to the builder's spacing; start, end
                            // and bottom padding stay as they were.
                            titleTextView.setPadding(
                                titleTextView.paddingStart,
                                spacing,
                                titleTextView.paddingEnd,
                                titleTextView.paddingBottom
                            )

                            // Container holding all checkboxes
                            val checkboxList = LinearLayout(context)
                            checkboxList.id = container.childCount
                            // The list starts hidden and is shown only through the toggle listener
                            // below.
                            checkboxList.visibility = View.GONE
                            checkboxList.orientation = LinearLayout.VERTICAL
                            checkboxList.layoutParams = LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            )
                            container.addView(checkboxList)
                            builder.constrainBelow(checkboxList.id, spacing, titleTextView.id)

                            // Options selected so far
                            val selectedOptions = ArrayList<Any?>()
                            for (option in options) {
                                // Options with an empty label get no checkbox.
                                if (option.label.length > 0) {
                                    val populate = MultiCallback(
                                        5,
                                        selectedOptions,
                                        builder,
                                        titleTextView,
                                        field,
                                    )
                                    // The third argument is the default style attribute for the
                                    // checkbox.
                                    val checkboxView = MaterialCheckBox(context, null, 2130968780)
                                    checkboxView.text = option.label
                                    val params: ViewGroup.MarginLayoutParams = ConstraintLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                    params.setMargins(0, 0, 0, builder.itemMargin)
                                    checkboxView.layoutParams = params
                                    // Each checkbox reports changes together with its own option
                                    // through mode 0 of the handler.
                                    checkboxView.setOnCheckedChangeListener(CheckedChangeHandler(0, populate, option))
                                    checkboxList.addView(checkboxView)
                                }
                            }

                            // Toggles the checkbox list
                            val toggle = ClickHandler(builder, checkboxList, arrowIcon, 1)
                            titleTextView.setOnClickListener(toggle)
                            labelView.setOnClickListener(toggle)
                            arrowIcon.setOnClickListener(toggle)

                            // The title view, not the checkbox list, is what gets registered as
                            // the required field for this question.
                            requiredFields.add(RequiredField(titleTextView, fieldId))
                        }

                        // Ordinal 3 builds a single-choice dropdown: a title with an arrow, a
                        // hidden radio group and a 2-pixel divider below it, all driven by one
                        // toggle listener.
                        3 -> {
                            val labelView = builder.addLabel(field, true, true)
                            val indicatorViews = builder.addDropdownIndicator(field, labelView.id)
                            val titleTextView = indicatorViews[0] as TextView
                            val arrowIcon = indicatorViews[1] as ImageView
                            // This replaces all four paddings, so start, end and bottom become 0
                            // and only the top gets the spacing.
                            titleTextView.setPadding(0, spacing, 0, 0)

                            val radioGroup = RadioGroup(context)
                            radioGroup.id = container.childCount
                            radioGroup.orientation = RadioGroup.VERTICAL
                            radioGroup.visibility = View.GONE
                            radioGroup.layoutParams = ConstraintLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                            container.addView(radioGroup)
                            // The group sits directly below the title with no margin, and the
                            // divider is then placed below the group with spacing.
                            builder.constrainBelow(radioGroup.id, 0, titleTextView.id)

                            val divider = View(context)
                            divider.id = container.childCount
                            // Full width and exactly 2 pixels high.
                            divider.layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2)
                            divider.setBackgroundColor(divider.resources.getColor(2131100416, null))
                            container.addView(divider)
                            builder.constrainBelow(divider.id, spacing, radioGroup.id)

                            // Buttons follow option order, and options with an empty label are
                            // skipped.
                            for (option in options) {
                                if (option.label.length > 0) {
                                    radioGroup.addView(builder.createRadioButton(option.label))
                                }
                            }

                            // Mode 0 of the toggle listener gets the divider, title, group and
                            // arrow, so it can show or hide the group and update the others.
                            val toggle = DropdownToggleListener(builder, divider, titleTextView, radioGroup, arrowIcon, 0)
                            labelView.setOnClickListener(toggle)
                            arrowIcon.setOnClickListener(toggle)
                            titleTextView.setOnClickListener(toggle)
                            requiredFields.add(RequiredField(radioGroup, fieldId))
                            // Selection changes go to a listener that holds the group, builder,
                            // title, field, divider and arrow.
                            radioGroup.setOnCheckedChangeListener(
                                RadioSelectionListener(radioGroup, builder, titleTextView, field, divider, arrowIcon)
                            )
                        }

                        // Ordinal 2 builds a date range: two labels in a row with two
                        // non-focusable inputs under them that open date pickers.
                        2 -> {
                            val startLabel = builder.addLabel(field, true, false)
                            startLabel.maxLines = 2
                            val text = startLabel.text
                            // When the field yields an empty label, a fallback string resource is
                            // used instead.
                            if (text.length == 0) {
                                startLabel.text = startLabel.resources.getString(2132017387)
                            }
                            // The builder's ConstraintSet is reused. Each step clones the
                            // container after the new view is added, connects it, then applies the
                            // set, so constraints never refer to a view missing from the
                            // container. In ConstraintSet, 1 to 4 are LEFT, RIGHT, TOP and BOTTOM,
                            // 6 and 7 are START and END, and target id 0 is the parent.
                            val constraints = builder.constraintSet
                            constraints.clone(container)
                            constraints.connect(
                                startLabel.id, 3,
                                container.getChildAt(container.childCount - 2).id, 4,
                                builder.sectionMargin
                            )
                            // Pins the start label's left edge to the parent's left edge.
                            constraints.connect(startLabel.id, 1, 0, 1)
                            constraints.applyTo(container)

                            val endLabel = builder.addLabel(field, true, false)
                            endLabel.text = endLabel.resources.getString(2132018196)
                            constraints.clone(container)
                            // The end label shares the start label's top and begins at its right
                            // edge, while its right edge is tied to the parent.
                            constraints.connect(endLabel.id, 3, startLabel.id, 3)
                            constraints.connect(endLabel.id, 1, startLabel.id, 2)
                            constraints.connect(endLabel.id, 2, 0, 2)
                            // Both labels side by side in a spread chain
                            constraints.createHorizontalChain(
                                0, 1, 0, 2, intArrayOf(startLabel.id, endLabel.id), null, 0
                            )
                            constraints.applyTo(container)

                            val editTextStart = builder.addInput(field, false)
                            editTextStart.hint = editTextStart.resources.getString(2132017626)
                            // With focus disabled, a tap does not raise the keyboard but triggers
                            // the click listener; the third argument, 0 here and 1 below, tells
                            // the listener which end of the range it fills.
                            editTextStart.isFocusable = false
                            editTextStart.setOnClickListener(DatePickerClickListener(editTextStart, builder, 0))
                            constraints.clone(container)
                            // The start input sits below the start label with spacing and takes
                            // the label's start and end edges, so both share the same width.
                            constraints.connect(editTextStart.id, 3, startLabel.id, 4, builder.spacing)
                            constraints.connect(editTextStart.id, 6, startLabel.id, 6)
                            constraints.connect(editTextStart.id, 7, startLabel.id, 7)
                            constraints.applyTo(container)

                            val editTextEnd = builder.addInput(field, false)
                            editTextEnd.hint = editTextEnd.resources.getString(2132017631)
                            editTextEnd.isFocusable = false
                            editTextEnd.setOnClickListener(DatePickerClickListener(editTextEnd, builder, 1))
                            constraints.clone(container)
                            // The end input is top-aligned with the start input and takes the end
                            // label's horizontal edges.
                            constraints.connect(editTextEnd.id, 3, editTextStart.id, 3)
                            constraints.connect(editTextEnd.id, 6, endLabel.id, 6)
                            constraints.connect(editTextEnd.id, 7, endLabel.id, 7)
                            constraints.applyTo(container)
                        }

                        // Ordinal 1 adds only a label, with no input.
                        1 -> {
                            builder.addLabel(field, true, true)
                        }

                        else -> {}
                    }
                }

                // Submit button
                val button = MaterialButton(builder.context)
                // Takes the next index as its id, like every view built above.
                button.id = builder.container.childCount
                button.text = button.resources.getString(2132018140)
                val buttonParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                val paddingTop = button.paddingTop
                val paddingBottom = button.paddingBottom
                val horizontalPadding = builder.buttonPadding
                // Horizontal padding comes from the builder, while the button's default vertical
                // padding is kept.
                button.setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
                button.layoutParams = buttonParams
                builder.container.addView(button)
                // Placed below the last field with the larger section margin.
                FormLayoutBuilder.constrainBelowLast(builder, button.id, builder.sectionMargin)
                // Each rebuild replaces the button reference held by the fragment with the new
                // one.
                fragment.submitButton = button
                // The listener was created before the loop; it holds the fragment, the builder and
                // the form.
                button.setOnClickListener(listener)

                cu
            }
            // Case 17: input is the coroutine continuation, so this handler can act as the body of
            // a suspending block. The result of insertAll, not Unit, is returned as the branch
            // result.
            17 -> {
                val continuation = input as Continuation<Any?>
                val store = receiver as ItemListStore
                val items = captured as ArrayList<Any?>
                ItemListStore.insertAll(store, items, continuation)
            }
            // Case 16 follows the same continuation pattern as case 17, but for a ListStore.
            16 -> {
                val continuation = input as Continuation<Any?>
                val store = receiver as ListStore
                val items = captured as ArrayList<Any?>
                ListStore.insertAll(store, items, continuation)
            }
            // Case 14 maps a chosen message option to a view model action for the captured
            // message.
            14 -> {
                val option = input as MessageOption
                val fragment = receiver as MessagesThreadFragment
                val messageUI = captured as MessageUI

                // DELETE sends only the message id, while REPLY, EDIT, FLAG and INFO send the
                // whole message.
                when (option) {
                    MessageOptions.DELETE -> fragment.viewModel.onAction(DeleteMessage(messageUI.id))
                    MessageOptions.REPLY -> fragment.viewModel.onAction(ReplyToMessage(messageUI))
                    MessageOptions.EDIT -> fragment.viewModel.onAction(EditMessage(messageUI))
                    MessageOptions.FLAG -> fragment.viewModel.onAction(FlagMessage(messageUI))
                    // COPY and FORWARD only show a message resource; when the fragment's binding
                    // is null, nothing is shown.
                    MessageOptions.COPY -> fragment.binding?.root?.showMessageRes(2132018179, true)
                    MessageOptions.FORWARD -> fragment.binding?.root?.showMessageRes(2132018180, true)
                    MessageOptions.INFO -> fragment.viewModel.onAction(ShowMessageInfo(messageUI))
                    else -> throw NoWhenBranchMatchedException()
                }

                cu
            }
            // Case 15 follows the same continuation pattern for a single stored item and returns
            // the insertion's result.
            15 -> {
                val continuation = input as Continuation<Any?>
                val store = receiver as SingleItemStore
                val item = captured as StoredItem
                SingleItemStore.insertItem(store, item, continuation)
            }
            // Case 5 handles a form submission event on the form details screen. A null event, or
            // a null content value, makes the branch do nothing.
            5 -> {
                val event = input as Event?
                val binding = receiver as ScreenBinding
                val fragment = captured as FormV2DetailsFragment

                if (event != null) {
                    val submitted = event.getContentIfNotHandled() as Boolean?
                    if (submitted != null) {
                        // true keeps the user on the screen and shows a message. false sets a
                        // fragment result under "formResult" and pops back, so the previous screen
                        // can show the message.
                        if (submitted) {
                            val root = binding.root as CoordinatorLayout
                            root.showMessage(fragment.getString(2132018146), true)
                        } else {
                            val template = fragment.getString(2132018161)
                            val formTitle = fragment.viewModel.form?.name
                            // A missing form name becomes "" in the message. For example, a
                            // template "%s sent" with title "Trip" gives "Trip sent".
                            val formattedMessage = String.format(template, formTitle ?: "")
                            fragment.setFragmentResult("formResult", bundleOf("formMessage" to formattedMessage))
                            fragment.findNavController().popBackStack()
                        }
                    }
                }

                cu
            }
            // Case 6 merges newly uploaded attachments into the stored list for one question, caps
            // the list at the view model's maximum, then launches a save. A null input does
            // nothing.
            6 -> {
                val updatedAttachments = input as List<Attachment>?
                if (updatedAttachments != null) {
                    val viewModel = (receiver as FormV2DetailsFragment).viewModel
                    val questionId = (captured as FormQuestion).id

                    // Attachments already stored for this question
                    val currentAttachments = ArrayList<AttachmentUI>()
                    val store = viewModel.attachments
                    val existing = store.byQuestion[questionId]
                    // A question with no entry yet starts from an empty list.
                    currentAttachments.addAll(existing ?: emptyList())

                    // Each upload is converted to the UI model, with its size turned into text;
                    // for example, a fileSize of 2048 becomes "2048".
                    val transformedList = updatedAttachments.map { attachment ->
                        val rawSize = attachment.fileSize.toString()
                        AttachmentUI(
                            id = attachment.id,
                            fileName = attachment.fileName,
                            publicUrl = attachment.public_url,
                            mimeType = attachment.mime_type,
                            size = rawSize,
                            needsMalwareScan = attachment.isFlagged,
                            altText = attachment.alt_text
                        )
                    }

                    // Add new ones only while below the allowed maximum
                    if (currentAttachments.size < viewModel.maxAttachments) {
                        transformedList.forEach {
                            if (!currentAttachments.contains(it) && currentAttachments.size < viewModel.maxAttachments) {
                                currentAttachments.add(it)
                            }
                        }
                    }

                    // The list is written back and a save is launched even when nothing new was
                    // added.
                    store.byQuestion[questionId] = currentAttachments
                    viewModel.viewModelScope.launch(block = SaveAttachmentsTask(viewModel, questionId, null))
                }

                cu
            }
            // Case 23 handles a submission event on the rooms form details screen: false shows one
            // message, while true shows another, clears the pending answers and reloads.
            23 -> {
                val event = input as Event?
                val binding = receiver as RoomsFormsDetailsBinding
                val fragment = captured as RoomsFormsDetailsFragment

                if (event != null) {
                    val submitted = event.getContentIfNotHandled() as Boolean?
                    if (submitted != null) {
                        if (!submitted) {
                            val root = binding.root as ConstraintLayout
                            root.showMessage(fragment.getString(2132018147), true)
                        } else {
                            val root = binding.root as ConstraintLayout
                            // This call passes only the text, unlike the false case, which also
                            // passes true.
                            root.showMessage(fragment.getString(2132018162))
                            fragment.viewModel.pendingAnswers.clear()
                            fragment.viewModel.refresh()
                        }
                    }
                }

                cu
            }
            // Case 24 hands the captured action every attachment URL in list order plus the tapped
            // item's index, which is -1 when the item is not found.
            24 -> {
                val attachment = input as AttachmentUI
                val item = receiver as AttachmentsItem
                val action = captured as (Array<String>, Int) -> Any?
                val index = item.attachments.indexOf(attachment)
                val urls = ArrayList<String>().apply { for (a in item.attachments) add(a.url) }
                action.invoke(urls.toTypedArray(), index)
                cu
            }
            // Case 7 shows or hides the progress view from the loading flag and, once loading
            // ends, reports the state's label.
            7 -> {
                val state = input as ViewState
                val binding = receiver as SharedBinding
                val fragment = captured as DocumentPreviewFragment

                val waitProgress = binding.progressIndicatorContainer as WaitProgress
                waitProgress.visibility = if (state.isLoading) View.VISIBLE else View.GONE

                // Nothing is shown while loading or for the one excluded label. One label gets a
                // formatted message on the toolbar with a type word and the document name, and
                // every other label is shown as a resource message on the root.
                if (!state.isLoading && state.label != 2132017684) {
                    if (state.label == 2132018160) {
                        // The first string resource is used when the selected document's MIME type
                        // matches the folder type, and the second otherwise.
                        val typeRes = 2132017412.takeIf {
                            DocumentType.FOLDER.matches(fragment.selectedDocument.mimeType)
                        } ?: 2132017411
                        val typeText = fragment.getString(typeRes)
                        val toolbar = binding.toolbar as MaterialToolbar
                        toolbar.showMessage(fragment.getString(2132018160, typeText, fragment.selectedDocument.name))
                    } else {
                        val root = binding.root as ConstraintLayout
                        root.showMessageRes(state.label)
                    }
                }

                cu
            }
            // Case 8 shows a folder: it records the folder id, updates one toolbar item's
            // visibility and submits the folder's documents to the adapter.
            8 -> {
                val folder = input as DocumentFolder
                val fragment = receiver as DocumentsFragment
                val binding = captured as ListScreenBinding

                fragment.currentFolderId = folder.folderId
                val item = (binding.toolbar as MaterialToolbar).menu.findItem(2131362697)
                val viewModel = fragment.viewModel
                // The item is shown only when the permissions allow editing and the folder counts
                // as a regular folder.
                item.isVisible = viewModel.permissions.canEdit() && isRegularFolder(folder.folderId)
                fragment.adapter.submitList(folder.documents)

                cu
            }
            // Case 9 stores a picked date on a date field row. Both formats use UTC, so a value at
            // UTC midnight keeps its calendar day in zones behind UTC. For example, 0 shows as
            // "Jan 1, 1970" in an English locale and is stored as "1970-01-01".
            9 -> {
                val date = input as Long
                val holder = receiver as DateFieldViewHolder
                val item = captured as DateItem

                val displayFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                displayFormat.timeZone = TimeZone.getTimeZone("UTC")
                val displayed = displayFormat.format(date)
                val binding = holder.binding
                // The error block and the field background are cleared only if the error block is
                // showing.
                if (binding.errorBinding.root.visibility == View.VISIBLE) {
                    binding.errorBinding.root.visibility = View.GONE
                    binding.fieldContainer.background = null
                }
                binding.inputLayout.error = null
                binding.input.setText(displayed)
                // The stored value uses a fixed numeric pattern, while the text shown to the user
                // follows the device locale.
                val valueFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                valueFormat.timeZone = TimeZone.getTimeZone("UTC")
                item.value = valueFormat.format(date)

                cu
            }
            // Case 10 does the same for a plain date input row, which only has the input layout's
            // error to clear.
            10 -> {
                val date = input as Long
                val holder = receiver as DateInputViewHolder
                val item = captured as DateItem

                val displayFormat = SimpleDateFormat("MMM d, yyyy", Locale.getDefault())
                displayFormat.timeZone = TimeZone.getTimeZone("UTC")
                val displayed = displayFormat.format(date)
                (holder.binding.inputLayout as TextInputLayout).error = null
                (holder.binding.input as TextInputEditText).setText(displayed)
                val valueFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                valueFormat.timeZone = TimeZone.getTimeZone("UTC")
                item.value = valueFormat.format(date)

                cu
            }
            // Case 18 renders the home screen from HomeContent: logo, combined feed, events
            // carousel with dot tabs, and the first menu day. It then launches a refresh task.
            18 -> {
                val content = input as HomeContent
                val binding = receiver as HomeBinding
                val fragment = captured as HomeFragment
                // Stops the pull-to-refresh spinner as soon as content arrives.
                binding.swipeRefresh.isRefreshing = false

                // An empty logo URL leaves whatever image was there before.
                if (content.branding.logoUrl.length > 0) {
                    com.bumptech.glide.Glide.with(fragment).load(content.branding.logoUrl)
                        .centerCrop()
                        .circleCrop()
                        .into(binding.ivLogo)
                }

                // fragment.binding is read again for each section, and a null binding skips that
                // section.
                val feedBinding = fragment.binding
                if (feedBinding != null) {
                    val feedList = feedBinding.rvCombinedFeed
                    val feed = content.feed
                    // Exactly one of the list and the empty text is visible.
                    feedList.visibility = if (feed.isNotEmpty()) View.VISIBLE else View.GONE
                    feedBinding.tvCombinedFeedFeedNoContent.visibility = if (feed.isEmpty()) View.VISIBLE else View.GONE
                    if (feed.isNotEmpty()) {
                        // A new adapter is built on every delivery.
                        feedList.adapter = CombinedFeedAdapter(feed, fragment.viewModel)
                    }
                }

                val eventsBinding = fragment.binding
                if (eventsBinding != null) {
                    // The events title depends only on the events feature flag, while the empty
                    // text needs both the flag and an empty list.
                    eventsBinding.clEventsTitle.visibility =
                        if (fragment.viewModel.isEventsEnabled()) View.VISIBLE else View.GONE
                    val events = content.events
                    eventsBinding.tabLayout.visibility = if (events.isNotEmpty()) View.VISIBLE else View.GONE
                    val eventsList = eventsBinding.rvCombinedFeedEvents
                    eventsList.visibility = if (events.isNotEmpty()) View.VISIBLE else View.GONE
                    eventsBinding.tvCombinedFeedEventsNoContent.visibility =
                        if (fragment.viewModel.isEventsEnabled() && events.isEmpty()) View.VISIBLE else View.GONE
                    if (events.isNotEmpty()) {
                        eventsList.adapter = CombinedFeedAdapter(fragment.viewModel, events)
                        val eventCount = events.size
                        val tabsBinding = fragment.binding
                        if (tabsBinding != null) {
                            val tabLayout = tabsBinding.tabLayout
                            // Clearing first keeps the dot count equal to the event count on
                            // repeated deliveries; tab i in the strip (child 0 of the TabLayout)
                            // matches dot i.
                            tabLayout.removeAllTabs()
                            // One disabled dot indicator per event
                            val tabStrip = fragment.binding?.tabLayout?.getChildAt(0) as LinearLayout
                            for (i in 0 until eventCount) {
                                val tab = tabLayout.newTab()
                                if (tab.parent == null) {
                                    throw IllegalArgumentException("Tab not attached to a TabLayout")
                                }
                                tab.setIcon(2131231061)
                                tabLayout.addTab(tab)
                                tabStrip.getChildAt(i).isEnabled = false
                            }
                        }

                        // SnapHelper.attachToRecyclerView throws when a fling listener is already
                        // set, so it is cleared first. Clearing scroll listeners stops scroll
                        // listeners from earlier deliveries from building up.
                        val snapHelper = PagerSnapHelper()
                        val behavior = SnapBehavior.NOTIFY_ON_SCROLL
                        eventsList.onFlingListener = null
                        eventsList.clearOnScrollListeners()
                        snapHelper.attachToRecyclerView(eventsList)
                        eventsList.addOnScrollListener(SnapScrollListener(snapHelper, fragment))
                    }
                }

                // Only the first menu day is shown.
                val menuBinding = fragment.binding
                if (menuBinding != null) {
                    val menus = content.menus
                    menuBinding.clMenu.visibility = if (menus.isNotEmpty()) View.VISIBLE else View.GONE
                    menuBinding.tvCombinedFeedMenuTitle.visibility = if (menus.isNotEmpty()) View.VISIBLE else View.GONE
                    // firstOrNull gives null for an empty list, which hides all three meal rows
                    // and sets their texts to null.
                    val menu = menus.firstOrNull() as MenuDay?
                    val breakfast = menu?.breakfast
                    menuBinding.clBreakfast.visibility =
                        if (breakfast?.let { it.length > 0 }.orFalse()) View.VISIBLE else View.GONE
                    menuBinding.tvBreakfast.text = menu?.breakfast
                    val lunch = menu?.lunch
                    menuBinding.clLunch.visibility =
                        if (lunch?.let { it.length > 0 }.orFalse()) View.VISIBLE else View.GONE
                    menuBinding.tvLunch.text = menu?.lunch
                    val dinner = menu?.dinner
                    menuBinding.clDinner.visibility =
                        if (dinner?.let { it.length > 0 }.orFalse()) View.VISIBLE else View.GONE
                    menuBinding.tvDinner.text = menu?.dinner
                }

                // lifecycleScope on the view's lifecycle owner is cancelled when the view is
                // destroyed, which also stops this task.
                fragment.viewLifecycleOwner.lifecycleScope.launch(block = HomeRefreshTask(fragment, null))

                cu
            }
            // Case 21 formats a message with the trimmed captured string. postValue updates both
            // LiveData values, and the loading flag is cleared after the message is posted.
            21 -> {
                val viewModel = receiver as SessionViewModel
                val message = viewModel.context.getString(2132017237, (captured as String).trim())

                viewModel.message.postValue(message)
                viewModel.isLoading.postValue(false)

                cu
            }
            // Case 22 turns loading off, runs the captured callback, and only then emits a new
            // event, so the callback's effects come before observers see the event.
            22 -> {
                val viewModel = receiver as AccountActionsViewModel
                viewModel.setLoading(false)

                (captured as () -> Any?).invoke()

                viewModel.events.value = Event(Unit)

                cu
            }
            // Case 4 handles the email check result. Null content returns at once.
            4 -> {
                val event = input as Event
                val fragment = receiver as ESignatureEmailValidationFragment
                val binding = captured as EmailValidationBinding

                val valid = event.getContentIfNotHandled() as Boolean? ?: return cu
                if (valid) {
                    // A valid result opens the signature flow for the fragment's request, passing
                    // true.
                    fragment.openSignature(fragment.signatureRequest, true)
                } else {
                    // Email not found
                    val errorIcon = binding.statusIcon as ImageView
                    errorIcon.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(binding.root.context, 2131099712)
                    )
                    val codeView = binding.otpView as OtpView
                    codeView.setError()
                    val toolbar = binding.toolbar as ConstraintLayout
                    toolbar.showError(fragment.resources.getString(2132017661))
                }

                cu
            }
            // Case 25 applies the same filter handling as case 1, but for the live feed, its app
            // bar toolbar and a RefreshCallback.
            25 -> {
                val selection = input as FilterSelection?
                val fragment = receiver as LiveFeedFragment
                val binding = captured as SharedBinding

                val feedSource = fragment.viewModel.feedSource
                val selectedId = selection?.id
                if (selectedId != feedSource.selectedId) {
                    feedSource.selectedId = selectedId
                }
                (feedSource.pagingSource as FeedPagingSource?)?.invalidate()

                val filterActionId = 2131362634
                val toolbar = binding.appBar as Toolbar

                val filterItem = toolbar.getChildAt(0).findViewById<View?>(filterActionId)
                if (filterItem != null) {
                    filterItem.setBackgroundResource(2131230930)
                    filterItem.background.alpha = if (selection != null) 255 else 25
                }

                // Tint the filter icon according to the active filter state
                val itemIcon = toolbar.menu.findItem(filterActionId).icon
                if (itemIcon != null) {
                    itemIcon.setTint(
                        resolveColor(
                            fragment.requireContext(), if (selection != null) 2130968867 else 2130968886
                        )
                    )
                }

                val swipeRefresh = binding.swipeRefresh as SwipeRefreshLayout
                swipeRefresh.setOnRefreshListener(RefreshCallback(3, swipeRefresh, fragment))

                cu
            }
            // Case 20 copies notification settings into the session preferences, choosing the
            // enabled flag by the user's role.
            20 -> {
                val settings = input as NotificationSettings

                val viewModel = receiver as SessionViewModel
                val permissions = settings.permissions
                val user = captured as UserProfile

                // Owner permission is checked first, so an owner whose role is "student" gets
                // ownerEnabled. Only the exact, case-sensitive role "student" gets studentEnabled,
                // and any other user gets false.
                val checkState = if (user.hasOwnerPermission()) {
                    permissions.ownerEnabled
                } else if (user.role == "student") {
                    permissions.studentEnabled
                } else {
                    false
                }

                viewModel.preferences.notificationsEnabled = checkState
                // The remaining three settings are copied without any role check.
                viewModel.preferences.notificationLevel = settings.notificationLevel
                viewModel.preferences.alertsEnabled = settings.alertsEnabled
                viewModel.preferences.remindersEnabled = settings.remindersEnabled

                cu
            }
            // Case 19 ignores input and sets up the forms pager and its tabs.
            19 -> {
                val binding = receiver as SharedBinding
                val viewPager = binding.viewPager as ViewPager2
                val fragment = captured as RoomsFormsFragment

                val manager = fragment.childFragmentManager
                val lifecycle = fragment.lifecycle
                viewPager.adapter = FormsPagerAdapter(manager, lifecycle, 1)
                // Swiping is turned off, so pages change only through the tabs or from code.
                viewPager.isUserInputEnabled = false

                // Attach the tab layout and view pager together
                val strategy = TabStrategy(28, fragment)
                val tabLayout = binding.toolbar as TabLayout
                val pager = binding.viewPager as ViewPager2
                // The mediator builds the tabs from the pager's adapter, using the strategy to
                // configure each tab.
                TabLayoutMediator(tabLayout, pager, strategy).attach()

                cu
            }
            // Case 26 sets the notification status text.
            26 -> {
                val settingsList = input as List<*>
                val binding = receiver as ScreenBinding
                val fragment = captured as NotificationsSettingsFragment

                val statusView = binding.notificationsStatus as MaterialTextView
                val manager = NotificationManagerCompat.from(fragment.requireContext())
                // When notifications are not allowed, a fixed string is shown. Otherwise a
                // quantity string is chosen by the list size, so 0, 1 or more settings each get
                // the matching plural form.
                val text = if (!notificationsAllowed(manager)) {
                    fragment.resources.getString(2132017927)
                } else {
                    val size = settingsList.size
                    fragment.resources.getQuantityString(2131886083, size, size)
                }
                statusView.text = text

                cu
            }
            else -> {
                // Every caseId not matched above ends here: the row is checked when the selected
                // list contains its option, compared with equals.
                val selected = input as List<*>
                val holder = receiver as OptionViewHolder
                val option = captured as SelectableOption
                (holder.binding.checkedText as AppCompatCheckedTextView).isChecked = selected.contains(option)
                cu
            }
        }
    }
}
