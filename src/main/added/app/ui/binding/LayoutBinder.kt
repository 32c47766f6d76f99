package app.ui.binding

import android.view.View

/** A binding shared by several layouts: a list's "see more" link and the image editor's description field. */
class LayoutBinder(@JvmField val tvSeeMore: View?, @JvmField val descriptionInput: View?)
