// Stand-in for Compose UI text's AndroidParagraph internals: its intrinsics' paint and its text layout.
package paragraph

import android.text.TextPaint
import textlayout.TextLayout

class ParagraphIntrinsics(val textPaint: TextPaint)

class AndroidParagraph(val paragraphIntrinsics: ParagraphIntrinsics, val textLayout: TextLayout)
