package app.questionnaire.ui

import android.view.View

/**
 * Stands in for the first-commit ActionClickListener of the question list's footer (it reads the
 * view model's `elements` as positions of questions and `formItems` as generic ItemUI<*>, which the
 * first-commit FormV2ViewModel and formitems.ItemUI are not): the submit button (type 0) marks the
 * required questions left unanswered and scrolls to the first, else sends the answers. Drop it
 * when that class comes in.
 */
class ActionClickListener(val owner: BannerViewHolder, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (type != 0) return
        val complete = owner.viewModel.checkAnswers()
        owner.bindingAdapter?.notifyDataSetChanged()
        if (complete) owner.viewModel.submitAnswers()
    }
}
