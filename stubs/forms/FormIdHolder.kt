package forms

import android.widget.TextView

/** Stands in for emoji2's text-view helper internals (EmojiTextViewHelper's helper over [textView]). */
class FormIdHolder(val textView: TextView)
