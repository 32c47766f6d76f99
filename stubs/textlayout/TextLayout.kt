/*
 * Stand-ins for Compose UI text internals: the text layout over a platform Layout, its layout helper,
 * and a character iterator over the start of a CharSequence (up to end).
 */
package textlayout

import android.text.Layout
import java.text.CharacterIterator
import java.text.StringCharacterIterator

class TextLayout(val layout: Layout)

class LayoutHelper(val layout: Layout)

class CharSequenceCharacterIterator(end: Int, text: CharSequence) :
    CharacterIterator by StringCharacterIterator(text.subSequence(0, end).toString())
