/*
 * Adjusts a bottom-sheet dialog once it is shown, choosing the adjustment from the type code given
 * at construction. Each branch casts the stored fragment to one specific dialog-fragment class, so
 * the type code and fragment must match or the cast throws. Some branches inflate an extra view
 * into the dialog's coordinator layout and attach click listeners and posted runnables. Others
 * stretch the sheet to full height and expand it, or stop it from being dragged.
 */
package app.news.adapter

import android.app.Dialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.lambda.DeferredRunnable
import app.lambda.ResponseStore
import app.questionnaire.ui.SelectionTextWatcher
import clicklisteners.FilterClickListener
import com.branelor.app.filters.FiltersBottomSheetDialog
import com.branelor.chat.ui.RemoveMessageFlagBottomSheetDialog
import com.branelor.materials.documents.ui.DocumentsBottomSheetDialog
import com.branelor.media.news.ui.NewsDetailsDialogFragment
import com.branelor.notification.center.ui.messages.NotificationCenterMessagesBottomSheet
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.android.gms.internal.measurement.J1_2
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import filterbinding.FilterButtonBinding
import filter.FilterItem
import selection.ui.SelectionClickListener
import views.ViewLookup

class BottomSheetShowListener(
    dialog: BottomSheetDialog,
    @JvmField val fragment: BottomSheetDialogFragment,
    @JvmField val type: Int
) : DialogInterface.OnShowListener {
    /**
     * Kept as a plain Dialog. Branches that need BottomSheetDialog members cast it back, and the
     * others call Dialog.findViewById directly.
     */
    @JvmField
    val dialog: Dialog = dialog

    /**
     * Runs after the dialog window is shown, so the sheet and coordinator views exist by now.
     * Types 0 to 4 pick a named fragment class, and every other value takes the remove-flag
     * branch.
     */
    override fun onShow(dialogInterface: DialogInterface) {
        when (type) {
            0 -> {
                val bottomSheetDialog = dialog as BottomSheetDialog
                val newsFragment = fragment as NewsDetailsDialogFragment
                // Looked up through the onShow argument rather than the stored dialog. If it is
                // null, the fab is still inflated and wired but never added to any parent.
                val coordinatorLayout = (dialogInterface as BottomSheetDialog).findViewById<CoordinatorLayout>(
                    R.id.coordinator
                )
                val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                val inflater = LayoutInflater.from(newsFragment.requireContext())
                // With attachToRoot false, the coordinator only supplies layout params, and adding
                // the view is left to the addView call below.
                val fab =
                    inflater.inflate(2131558521, coordinatorLayout, false) as
                            FloatingActionButton
                // The fab is stored on the fragment first, and the following lines read it back
                // from the fragment.
                newsFragment.fab = fab
                coordinatorLayout?.addView(newsFragment.fab)
                newsFragment.fab.setOnClickListener(ViewClickListener(0, newsFragment))
                // Queued on the UI thread through the fab, so the runnable runs only after this
                // onShow returns.
                newsFragment.fab.post(DeferredRunnable(4, newsFragment))
                // Only when the article asks for full screen and the sheet exists, the sheet,
                // scroll view and web view all become MATCH_PARENT. The web view frame is also
                // pinned to the bottom of the layout so it stretches.
                if (newsFragment.newsArticle.shouldOpenFullScreen && sheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    sheet.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                    newsFragment.binding.scrollView.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                    newsFragment.binding.webView.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                    newsFragment.binding.scrollView.isFillViewport = true
                    val flWebviewNews = newsFragment.binding.flWebviewNews
                    // This cast needs flWebviewNews to sit directly in a ConstraintLayout.
                    // Reassigning the params makes the new bottom constraint take effect.
                    val layoutParams = flWebviewNews.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.bottomToBottom = newsFragment.binding.layout.id
                    flWebviewNews.layoutParams = layoutParams
                    // Expanded after the heights are set, so the sheet opens at full height rather
                    // than at its peek height.
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            1 -> {
                val sheetFragment = fragment as NotificationCenterMessagesBottomSheet
                // Unlike the null-checked branches, a missing sheet throws here.
                val sheet = dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                sheet.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                // binding must already be non-null when the dialog is shown, or this throws.
                sheetFragment.binding!!.coordinatorLayout.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                sheetFragment.binding!!.cardView.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                sheetFragment.binding!!.container.layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
                val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With this set, dragging the sheet down hides it without stopping at the
                // collapsed state.
                bottomSheetBehavior.skipCollapsed = true
                // Asks for a new layout pass so the changed heights are applied.
                sheetFragment.view?.requestLayout()
            }
            2 -> {
                val bottomSheetDialog = dialog as BottomSheetDialog
                val documentsFragment = fragment as DocumentsBottomSheetDialog
                val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    // Turns off swiping so the sheet cannot be dragged. Nothing happens if the
                    // sheet view is missing.
                    bottomSheetBehavior.isDraggable = false
                    documentsFragment.view?.requestLayout()
                }
            }
            3 -> {
                val filtersFragment = fragment as FiltersBottomSheetDialog
                val coordinatorLayout = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
                val view = LayoutInflater.from(filtersFragment.requireContext())
                    .inflate(2131558524, coordinatorLayout, false)
                // Binds the view by hand. If the button is absent, the thrown message carries that
                // id's resource name.
                val button = ViewLookup.findChildViewById(2131361997, view) as MaterialButton?
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(2131361997)
                    )
                val layout = view as FrameLayout
                // The binding wraps the inflated root and its button and is handed to the posted
                // runnable.
                val applyBinding = FilterButtonBinding(layout, button)
                button.setOnClickListener(FilterClickListener(filtersFragment, 1))
                // Throws if the dialog has no coordinator, and by this point the click listener is
                // already set.
                coordinatorLayout!!.addView(layout)
                // Posted so that it runs after the added layout has been queued for layout.
                layout.post(ResponseStore(18, filtersFragment, applyBinding))
            }
            4 -> {
                val selectionFragment = fragment as SelectionBottomSheetDialog<*>
                val coordinatorLayout = dialog.findViewById<CoordinatorLayout>(R.id.coordinator)
                val view = selectionFragment.layoutInflater.inflate(2131558721, coordinatorLayout, false)
                // Id reported when one of the two required buttons is missing
                var missingId = 2131362099
                // missingId follows the lookups: it starts at the first button's id and switches
                // to the second once the first is found. The exception then names whichever view
                // was missing first; e.g. with the first found and the second absent, it reports
                // 2131362220.
                if ((ViewLookup.findChildViewById(2131362099, view) as MaterialButton?) != null) {
                    missingId = 2131362220
                    val doneButton = ViewLookup.findChildViewById(2131362220, view) as MaterialButton?
                    if (doneButton != null) {
                        val layout = view as LinearLayout
                        // Stores the layout and done button on the fragment, and the following
                        // lines reach them only through this object.
                        selectionFragment.doneBinding = J1_2(24, layout, doneButton)
                        coordinatorLayout!!.addView(layout)
                        (selectionFragment.doneBinding.I as LinearLayout).post(DeferredRunnable(23, selectionFragment))
                        // Replaces the done button's label with a fixed string resource.
                        if (selectionFragment.selectionArgs.hasCustomDoneText) {
                            (selectionFragment.doneBinding.J as MaterialButton).text =
                                selectionFragment.getString(2132018056)
                        }
                        // Shows the search field and attaches a focus listener and a text watcher.
                        // The watcher gets a new list mapped from the adapter's current items, so
                        // items submitted later are not in it, and any item that is not a
                        // FilterItem throws here.
                        if (selectionFragment.selectionArgs.isSearchable) {
                            selectionFragment.binding.tilSearch.visibility =
                                if (!selectionFragment.selectionArgs.isSearchable) View.GONE else View.VISIBLE
                            selectionFragment.binding.etSearch.onFocusChangeListener =
                                com.google.android.material.datepicker.f_2(1, selectionFragment)
                            val items = selectionFragment.adapter.currentList.map { it as FilterItem }
                            selectionFragment.binding.etSearch.addTextChangedListener(
                                SelectionTextWatcher(4, items, selectionFragment)
                            )
                        }
                        (selectionFragment.doneBinding.J as MaterialButton).setOnClickListener(
                            SelectionClickListener(selectionFragment, 1)
                        )
                        // Reached only when both buttons were found, and it skips the throw below.
                        return
                    }
                }
                // Reached when either button lookup returned null.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
            else -> {
                // Handles every type code outside 0 to 4 and turns off dragging just as type 2
                // does.
                val bottomSheetDialog = dialog as BottomSheetDialog
                val flagFragment = fragment as RemoveMessageFlagBottomSheetDialog
                val sheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
                if (sheet != null) {
                    val bottomSheetBehavior = BottomSheetBehavior.from(sheet)
                    bottomSheetBehavior.isDraggable = false
                    flagFragment.view?.requestLayout()
                }
            }
        }
    }
}
