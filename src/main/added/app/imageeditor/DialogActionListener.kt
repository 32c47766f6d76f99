package app.imageeditor

import android.content.DialogInterface

/** The cancel button of the image editor's dialogs: only closes the dialog. [kind] is the caller's role number. */
class DialogActionListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
