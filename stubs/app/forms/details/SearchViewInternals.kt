package app.forms.details

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.google.android.material.search.SearchView as MaterialSearchView
import androidx.appcompat.widget.SearchView

/**
 * Stand in for the private members of Material's and AppCompat's SearchView that their own text
 * watchers (TextChangeWatcher kinds 8 and 9) read, over the views' public ids and getters. State
 * the libraries keep private (the last query handed on, the query listener, voice search) is not
 * readable: the query is the field's text, no listener is reachable, voice search is off.
 */
val MaterialSearchView.R: View get() = findViewById(com.google.android.material.R.id.open_search_view_clear_button)

/** The query field, its text (H0) and the text last handed to the listener (G0). */
val SearchView.W: TextView get() = findViewById(androidx.appcompat.R.id.search_src_text)
var SearchView.H0: CharSequence?
    get() = query
    set(value) {}
var SearchView.G0: CharSequence?
    get() = null
    set(value) {}
val SearchView.u0: SearchView.OnQueryTextListener? get() = null

fun SearchView.OnQueryTextListener.a(text: String) = onQueryTextChange(text)

/** Voice search enabled (F0), iconified (y0), the submit (e0) and voice (g0) buttons. */
val SearchView.F0: Boolean get() = false
val SearchView.y0: Boolean get() = isIconified
val SearchView.e0: View get() = findViewById(androidx.appcompat.R.id.search_go_btn)
val SearchView.g0: View get() = findViewById(androidx.appcompat.R.id.search_voice_btn)

/** The submit button shows with text when submitting is enabled (x), the close button with text (t), the submit area with either button (w). */
fun SearchView.x(hasText: Boolean) {
    e0.visibility = if (isSubmitButtonEnabled && hasFocus() && hasText) View.VISIBLE else View.GONE
}

fun SearchView.t() {
    findViewById<View>(androidx.appcompat.R.id.search_close_btn).visibility =
        if (!TextUtils.isEmpty(W.text) || isIconfiedByDefault) View.VISIBLE else View.GONE
}

fun SearchView.w() {
    findViewById<View>(androidx.appcompat.R.id.submit_area).visibility =
        if (e0.visibility == View.VISIBLE || g0.visibility == View.VISIBLE) View.VISIBLE else View.GONE
}
