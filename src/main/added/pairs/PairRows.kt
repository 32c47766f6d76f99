package pairs

/** The behaviour history's entries, told apart by first (ItemCallbackDiff kind 13). */
typealias PairRow = app.behavior.model.IncentiveItem

/** The behaviour notes, told apart by first (ItemCallbackDiff kind 14). */
typealias PairEntry = app.behavior.notes.model.NoteUI

/** The rewards catalogue, told apart by first (ItemCallbackDiff kind 15). */
typealias PairRecord = app.behavior.model.RewardItem
