package app.classwork.ui

import android.view.View
import androidx.viewbinding.ViewBinding

/** A list screen's binding read by shared callbacks: the classwork count chip, the documents toolbar (null where a screen has none). */
interface ListScreenBinding : ViewBinding {
    val countChip: View? get() = null
    val toolbar: View? get() = null
}
