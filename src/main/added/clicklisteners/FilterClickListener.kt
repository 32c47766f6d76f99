package clicklisteners

/** The filters sheet's Apply bar applies the checked filter, as the sheet's own Apply does. */
typealias FilterClickListener = filterscreen.ApplyClickListener
