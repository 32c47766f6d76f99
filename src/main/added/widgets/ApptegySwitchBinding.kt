package widgets

import app.widgets.BranelorSwitchBinding

/**
 * A text field that its layout's edit-text listener (attachments.list.TextInputLayoutListener)
 * sets up: its suffix is refreshed as text is typed, and [updateState] refreshes the field once
 * the edit text is attached.
 */
interface ApptegySwitchBinding : BranelorSwitchBinding {
    fun updateState()
}
