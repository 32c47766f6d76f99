package fonts

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight

/** Stands in for Compose text's internal PlatformTypefaces: the platform typeface of a weight and style. */
interface TypefaceProvider {
    fun createDefaultTypeface(weight: FontWeight, style: Int): Typeface

    fun createFamilyTypeface(familyName: NewsViewModel, weight: FontWeight, style: Int): Typeface
}

/** Stands in for the compiled equality of Compose's FontStyle value class (0 normal, 1 italic). */
object StyleFlags {
    fun matches(style: Int, other: Int): Boolean = style == other
}
