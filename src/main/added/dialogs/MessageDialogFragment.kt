package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A title, a message and a positive button that runs [onPositive]; with [negativeRes] set there is
 * also a button that just closes. A dialog recreated after process death keeps its texts but its
 * positive button only closes it, since the callback is not kept.
 */
class MessageDialogFragment : DialogFragment() {

    var onPositive: (() -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setTitle(args.getString(ARG_TITLE))
            .setMessage(args.getString(ARG_MESSAGE))
            .setPositiveButton(args.getInt(ARG_POSITIVE, android.R.string.ok)) { _, _ -> onPositive?.invoke() }
        val negative = args.getInt(ARG_NEGATIVE)
        if (negative != 0) builder.setNegativeButton(negative, null)
        return builder.create()
    }

    companion object {
        const val TAG = "MessageDialogFragment"
        private const val ARG_TITLE = "title"
        private const val ARG_MESSAGE = "message"
        private const val ARG_POSITIVE = "positive"
        private const val ARG_NEGATIVE = "negative"

        fun show(
            manager: FragmentManager,
            title: String?,
            message: String?,
            @StringRes positiveRes: Int = android.R.string.ok,
            @StringRes negativeRes: Int = 0,
            onPositive: () -> Any?,
        ) {
            val fragment = MessageDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_TITLE, title)
                putString(ARG_MESSAGE, message)
                putInt(ARG_POSITIVE, positiveRes)
                putInt(ARG_NEGATIVE, negativeRes)
            }
            fragment.onPositive = onPositive
            fragment.show(manager, TAG)
        }
    }
}
