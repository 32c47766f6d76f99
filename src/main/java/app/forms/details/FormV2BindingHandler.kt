/*
 * A single-argument callback whose action is fixed by kind at construction: kind 0 scrolls the
 * form list, and any other kind may show a message.
 */
package app.forms.details

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import ui.AnyUiText as UiText
import app.media.ViewUtils
import app.branelor.support.FormV2DetailsBinding

class FormV2BindingHandler(@JvmField val binding: FormV2DetailsBinding, @JvmField val kind: Int) : Function1<Any?, Any> {
  override fun invoke(value: Any?): Any {
    when (this.kind) {
      // Kind 0 expects a QuestionPosition, and a different type throws ClassCastException.
      0 -> (this.binding.recyclerView as RecyclerView).scrollToPosition((value as QuestionPosition).position)
      else -> {
        val event = value as UiText?
        if (event != null) {
          // A message is shown only when content() returns true. A null event, a null content or
          // false does nothing.
          val shown = event.content() as Boolean?
          if (shown != false && shown == true) {
            ViewUtils.showMessage(this.binding.root as CoordinatorLayout, 2132018144, true, 12)
          }
        }
      }
    }
    return Unit
  }
}
