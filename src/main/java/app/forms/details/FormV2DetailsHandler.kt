/*
 * A two-argument callback whose branch is picked by kind, with owner and extra cast to a different
 * fragment, binding or function in each branch. Kinds 0 and 3 read a result bundle that carries a
 * question id, an approval string and a list position. Kind 1 updates one adapter item, kind 2
 * forwards a document URL and title, and any other kind starts a selection-result collector. All
 * casts are unchecked, so if the kind does not match the arguments, a ClassCastException is
 * thrown.
 */
package app.forms.details

import formitems.ItemUI as FormItem
import android.os.Bundle
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import utils.ColorUtils
import app.branelor.support.FormV2DetailsBinding
import app.forms.answers.AnswerEntry
import app.forms.answers.ResponsesUpdate
import app.forms.rooms.LayoutBinder
import model.SignatureUI
import app.media.pages.OpenDocumentViewer
import app.media.settings.SelectionResultCollector
import com.branelor.forms.ui.details.RoomsFormsDetailsFragment
import com.branelor.media.sytalix.details.FormV2DetailsFragment
import com.branelor.media.settings.ui.NotificationsSettingsFragment
import com.branelor.selectionbottomdialog.SelectionBottomSheetDialog
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.launch

class FormV2DetailsHandler(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val extra: Any?) : Function2<Any?, Any?, Any> {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(first: Any?, second: Any?): Any {
    when (this.kind) {
      0 -> {
        val requestKey = first as String
        val bundle = second as Bundle
        val fragment = this.owner as FormV2DetailsFragment
        val binding = this.extra as FormV2DetailsBinding
        // A missing key gives 0, but a non-numeric string makes toInt throw NumberFormatException.
        // The same holds for questionPosition.
        val questionId = bundle.getString("questionId")?.toInt() ?: 0
        val approvedAt = bundle.getString("approvedAt") ?: ""
        val questionPosition = bundle.getString("questionPosition")?.toInt() ?: 0
        val sourceDisclosureAgreement = bundle.getBoolean("sourceDisclosureAgreement")
        // Set before the check below, so the flag is updated even when approvedAt is rejected.
        fragment.viewModel.sourceDisclosureAgreement = sourceDisclosureAgreement
        // The answer is cached and the list moved only when hasValue accepts approvedAt and it is
        // not Decline's "No".
        if (ColorUtils.hasValue(approvedAt) && approvedAt != "No") {
          // Inside this branch hasValue(approvedAt) is already true, so the last argument is
          // always true.
          fragment.viewModel.answerCache.add(AnswerEntry(questionId, 8, approvedAt, ColorUtils.hasValue(approvedAt)))
          (binding.appBar as AppBarLayout).setExpanded(false)
          (binding.recyclerView as RecyclerView).scrollToPosition(questionPosition)
        }
        return Unit
      }
      // Acts only when hasValue accepts the value and the flag is true. The item's current
      // responses, or an empty list, are paired with the value and pushed to the adapter at the
      // item's position.
      1 -> {
        val value = first as String
        val checked = second as Boolean
        if (ColorUtils.hasValue(value) && checked) {
          val fragment = this.owner as FormV2DetailsFragment
          val adapter = fragment.individualFormAdapter
          val item = this.extra as FormItem
          adapter.updateItem(item.position, ResponsesUpdate(fragment.viewModel.responses.map[item.position] ?: emptyList(), value))
        }
        return Unit
      }
      // The owner first receives an OpenDocumentViewer event, and then extra is called with the
      // same URL and title.
      2 -> {
        val url = first as String
        val title = second as String
        val onEvent = this.owner as Function1<Any?, Any?>
        val openDocumentViewer = this.extra as Function2<Any?, Any?, Any?>
        onEvent.invoke(OpenDocumentViewer(url, title))
        openDocumentViewer.invoke(url, title)
        return Unit
      }
      // Unlike kind 0, questionId stays a string, and "No" is not filtered out.
      3 -> {
        val requestKey = first as String
        val bundle = second as Bundle
        val fragment = this.owner as RoomsFormsDetailsFragment
        val binder = this.extra as LayoutBinder
        val questionId = bundle.getString("questionId") ?: ""
        val approvedAt = bundle.getString("approvedAt") ?: ""
        val questionPosition = bundle.getString("questionPosition")?.toInt() ?: 0
        bundle.getBoolean("sourceDisclosureAgreement")
        // A signature is recorded and currentAcceptedAt is set only when hasValue accepts
        // approvedAt. The scrolling below runs either way.
        if (ColorUtils.hasValue(approvedAt)) {
          fragment.viewModel.signatures.add(SignatureUI(questionId, 8, approvedAt, ColorUtils.hasValue(approvedAt)))
          fragment.viewModel.currentAcceptedAt = approvedAt
        }
        // findViewByPosition returns null when the question's view is not laid out, and then only
        // scrollToPosition runs. Otherwise the outer scroll target is the recycler's top plus the
        // view's top, for example 200 + 350 = 550.
        val questionView = (binder.recyclerView as RecyclerView).layoutManager?.findViewByPosition(questionPosition)
        questionView?.let { (binder.scrollView as NestedScrollView).smoothScrollTo(0, (binder.recyclerView as RecyclerView).top + it.top) }
        (binder.recyclerView as RecyclerView).scrollToPosition(questionPosition)
        return Unit
      }
      else -> {
        val items = first as List<filter.FilterItem>
        val otherItems = second as List<filter.FilterItem>
        val fragment = this.owner as NotificationsSettingsFragment
        val dialog = this.extra as SelectionBottomSheetDialog<*>
        // lifecycleScope ties the collector to the fragment, and the coroutine is cancelled when
        // its lifecycle is destroyed. invoke returns immediately.
        fragment.lifecycleScope.launch {
          SelectionResultCollector(fragment, items, otherItems, dialog).invoke()
        }
        return Unit
      }
    }
  }
}
