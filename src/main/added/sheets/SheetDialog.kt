package sheets

/** The dialog of a bottom sheet fragment. */
typealias SheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog
