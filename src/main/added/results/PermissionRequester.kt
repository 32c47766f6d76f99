package results

import androidx.activity.result.ActivityResultLauncher

/** A launcher that asks for one permission by its name. */
typealias PermissionRequester = ActivityResultLauncher<String>

/** The result contracts in the form that takes a permission's name (kind 4 asks for one permission). */
typealias ResultContract = contracts.ResultContract<String>
