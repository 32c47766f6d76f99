/*
 * Applies change lists from the view model to the fragment's form adapter, or navigates to a
 * refresh, depending on kind.
 */
package app.forms.details

import androidx.navigation.fragment.findNavController
import com.branelor.media.sytalix.details.FormV2DetailsFragment

class FormV2ListUpdater(@JvmField val fragment: FormV2DetailsFragment, @JvmField val kind: Int) : Function1<Any?, Any> {
  override fun invoke(value: Any?): Any {
    when (this.kind) {
      // Kinds 0 and 1 pass each update object to the row at its own position, and kind 2 only
      // refreshes rows. An empty list changes nothing.
      0 -> for (element in value as List<*>) {
        val questionUpdate = element as QuestionUpdate
        this.fragment.individualFormAdapter.updateItem(questionUpdate.position, questionUpdate)
      }
      1 -> for (element in value as List<*>) {
        val elementChange = element as ElementChange
        this.fragment.individualFormAdapter.updateItem(elementChange.position, elementChange)
      }
      2 -> for (element in value as List<*>) {
        val questionPosition = element as QuestionPosition
        this.fragment.individualFormAdapter.refreshItem(questionPosition.position)
      }
      else -> if (value as Boolean) {
        this.fragment.findNavController().navigate(RefreshFormEvent(this.fragment.formArgs.form.uniqueId))
      }
    }
    return Unit
  }
}
