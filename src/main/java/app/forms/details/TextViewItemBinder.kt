/*
 * Sets a form item's label as spannable text: the item's text plus one suffix. When isError is
 * false the suffix is the ed_required string, styled with ss_ItemTitle. When it is true the suffix
 * is the ed_error string, with only its final character drawn red.
 */
package app.forms.details

import formitems.ItemUI as FormItem
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TextAppearanceSpan
import android.widget.TextView

object TextViewItemBinder {

    @JvmStatic
    fun bindItemText(textView: TextView, item: FormItem) {

        val text = item.text
        if (!item.isError) {

            val head = textView.context.getString(R.string.ed_required)
            val wholeText = "$text$head"

            val spannableStr = SpannableString(wholeText)
            val headerSpan = TextAppearanceSpan(textView.context, R.style.ss_ItemTitle)
            // The style runs from where the suffix is found to the end. A 4-character text with a
            // 2-character suffix is styled over indices 4 to 6.
            spannableStr.setSpan(
                headerSpan,
                wholeText.indexOf(head),
                wholeText.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            textView.setText(spannableStr, TextView.BufferType.SPANNABLE)

        } else {

            val error = textView.context.getString(R.string.ed_error)
            val wholeText = "$text$error"

            val spannableStr = SpannableString(wholeText)
            // Only the final character is colored. For 10 characters in all, the span covers index
            // 9 to 10.
            spannableStr.setSpan(
                ForegroundColorSpan(Color.RED),
                wholeText.length - 1,
                wholeText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            textView.setText(spannableStr, TextView.BufferType.SPANNABLE)
        }
    }
}
