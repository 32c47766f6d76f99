package athletics

/** The athletics screen's view model under the name the screen gives it. */
typealias AthleticsScoresViewModel = app.athletics.AthleticScoresViewModel
