package app.ui.permissions

/**
 * What PermissionDialog2 tells its caller: the user chose to open the app's settings (onAccept), or
 * declined or cancelled the dialog (onDecline).
 */
interface SchoolViewHolder {
    fun onAccept()

    fun onDecline()
}
