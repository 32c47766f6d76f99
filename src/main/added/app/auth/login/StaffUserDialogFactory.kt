package app.auth.login

/** Names the staff dialog's fragment tag (its simple name), so a shown one is not added twice. */
class StaffUserDialogFactory
