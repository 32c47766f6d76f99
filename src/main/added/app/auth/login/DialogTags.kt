package app.auth.login

/** Names the no-rooms dialog's fragment tag (its simple name), so a shown one is not added twice. */
class NoRoomsAccessTag
