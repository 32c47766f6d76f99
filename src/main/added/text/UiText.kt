package text

import androidx.annotation.StringRes

/** Text to show the user, given by its string resource [id]. */
class UiText(@StringRes val id: Int)
