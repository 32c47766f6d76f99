package app.media

import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/** Shows [message] in a snackbar on this view; see [ViewUtils.showSnackbar]. */
fun View.showSnackbar(
    message: String,
    isErrorColor: Boolean = false,
    maxLines: Int = ViewUtils.DEFAULT_MAX_LINES,
) = ViewUtils.showSnackbar(this, message, isErrorColor, maxLines)

/** Shows the string [messageRes] in a snackbar on this view. */
fun View.showSnackbar(
    @StringRes messageRes: Int,
    isErrorColor: Boolean = false,
    maxLines: Int = ViewUtils.DEFAULT_MAX_LINES,
) = ViewUtils.showSnackbar(this, messageRes, isErrorColor, maxLines)

/** Shows [message] in a snackbar on [view]. */
@JvmName("showSnackbarOn")
fun showSnackbar(
    view: View,
    message: String,
    isErrorColor: Boolean = false,
    maxLines: Int = ViewUtils.DEFAULT_MAX_LINES,
) = ViewUtils.showSnackbar(view, message, isErrorColor, maxLines)

/** Shows the string [messageRes] in a snackbar on this view. */
fun View.showSnackbarRes(@StringRes messageRes: Int, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(this, messageRes, isErrorColor)

/** Shows the string [messageRes] in a snackbar on [view]. */
@JvmName("showSnackbarResOn")
fun showSnackbarRes(view: View, @StringRes messageRes: Int, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(view, messageRes, isErrorColor)

/** Shows [message] in a snackbar on this view. */
fun View.showSnackbarMessage(message: String, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(this, message, isErrorColor)

/** Shows the string [messageRes] in a snackbar on [view]. */
fun showMessage(@StringRes messageRes: Int, view: View) = ViewUtils.showSnackbar(view, messageRes)

/** Hides the soft keyboard shown for this view's window. */
fun View.hideKeyboard() = ViewUtils.hideKeyboard(this)

/** Hides the soft keyboard shown for [view]'s window. */
@JvmName("hideKeyboardOf")
fun hideKeyboard(view: View) = ViewUtils.hideKeyboard(view)

/** Loads a round avatar, with [name]'s initials until (or unless) the picture comes. */
fun ImageView.loadAvatar(
    url: String?,
    name: String?,
    @ColorRes backgroundColor: Int? = null,
    @ColorRes textColor: Int? = null,
) = ViewUtils.loadAvatar(this, url, name, backgroundColor, textColor)

/** Shows the string [messageRes] in a snackbar on this view. */
fun View.showSnackbarMessage(@StringRes messageRes: Int, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(this, messageRes, isErrorColor)

/** Shows the string [messageRes] in an error-colored snackbar on [view]. */
fun showSnackbarError(@StringRes messageRes: Int, view: View) =
    ViewUtils.showSnackbar(view, messageRes, isErrorColor = true)

/** Shows [message] in a snackbar on this view. */
fun View.showMessage(message: String, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(this, message, isErrorColor)

/** Shows the string [messageRes] in a snackbar on this view. */
fun View.showMessageRes(@StringRes messageRes: Int, isErrorColor: Boolean = false) =
    ViewUtils.showSnackbar(this, messageRes, isErrorColor)

/** Shows [message] in an error-colored snackbar on this view. */
fun View.showError(message: String) = ViewUtils.showSnackbar(this, message, isErrorColor = true)

/** Loads [url] into [imageView] as it is, with [name]'s initials as placeholder. */
fun loadImage(
    imageView: ImageView,
    url: String?,
    name: String?,
    @ColorRes backgroundColor: Int? = null,
    @ColorRes textColor: Int? = null,
) = ViewUtils.loadImage(imageView, url, name, backgroundColor, textColor)

/**
 * Loads [url] (round when [isCircular]), with [name]'s initials on the [placeholder] background in
 * the [error] text colour until (or unless) the picture comes.
 */
fun ImageView.load(
    url: String?,
    name: String?,
    isCircular: Boolean = true,
    @ColorRes placeholder: Int? = null,
    @ColorRes error: Int? = null,
) = if (isCircular) ViewUtils.loadAvatar(this, url, name, placeholder, error) else ViewUtils.loadImage(this, url, name, placeholder, error)
