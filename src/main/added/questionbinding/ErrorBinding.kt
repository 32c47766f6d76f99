package questionbinding

import android.view.View

/** A question's error row. */
class ErrorBinding(val errorView: View)
