package keys

/** The item of the lists diffed by kind 19 (the athletics games, by their id). */
typealias KeyItem = app.athleticmodels.AthleticScore
