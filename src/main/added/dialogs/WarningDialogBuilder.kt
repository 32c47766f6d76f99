package dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.branelor.app.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A warning dialog put together step by step: a title, a message (set on [params]), a cancel
 * action and a confirm action. [create] builds the Material alert dialog with OK and Cancel.
 */
class WarningDialogBuilder(private val context: Context) {

    /** What the dialog will show. */
    class Params {
        @JvmField var title: CharSequence? = null
        @JvmField var message: CharSequence? = null
        @JvmField var cancelAction: DialogInterface.OnClickListener? = null
        @JvmField var confirmAction: DialogInterface.OnClickListener? = null
    }

    @JvmField
    val params = Params()

    fun withTitle(title: CharSequence): WarningDialogBuilder = apply { params.title = title }

    fun withCancelAction(action: DialogInterface.OnClickListener): WarningDialogBuilder =
        apply { params.cancelAction = action }

    fun withConfirmAction(action: DialogInterface.OnClickListener): WarningDialogBuilder =
        apply { params.confirmAction = action }

    fun create(): AlertDialog =
        MaterialAlertDialogBuilder(context)
            .setTitle(params.title)
            .setMessage(params.message)
            .setNegativeButton(R.string.cancel, params.cancelAction)
            .setPositiveButton(R.string.ok, params.confirmAction)
            .create()
}
