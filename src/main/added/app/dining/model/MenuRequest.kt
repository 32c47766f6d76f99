package app.dining.model

/** The dining disclaimer's link: the non-discrimination statement's address (empty: the default one) and title. */
typealias MenuRequest = app.forms.rooms.DiningMenuRequest
