package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Activity-result contract chosen by kind: 2 picks one image or video with the system photo
 * picker (input PickVisualMediaRequest, result Uri or null), 4 requests one permission (input the
 * permission name, result Boolean), 5 starts an activity for its result (input Intent, result
 * ActivityResult).
 */
class ResultContract<I>(val kind: Int) : ActivityResultContract<I, Any?>() {

    @Suppress("UNCHECKED_CAST")
    private val delegate: ActivityResultContract<I, Any?> = when (kind) {
        2 -> ActivityResultContracts.PickVisualMedia()
        4 -> ActivityResultContracts.RequestPermission()
        5 -> ActivityResultContracts.StartActivityForResult()
        else -> throw IllegalArgumentException("Unknown result contract kind $kind")
    } as ActivityResultContract<I, Any?>

    override fun createIntent(context: Context, input: I): Intent = delegate.createIntent(context, input)

    override fun getSynchronousResult(context: Context, input: I): SynchronousResult<Any?>? =
        delegate.getSynchronousResult(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = delegate.parseResult(resultCode, intent)
}
