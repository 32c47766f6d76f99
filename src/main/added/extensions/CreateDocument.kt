package extensions

import androidx.activity.result.ActivityResultLauncher

/**
 * Asks the user where to save a file named [fileName]; [launcher] was registered with the
 * create-document contract, which already names the type, so [mimeType] only describes the file.
 */
@Suppress("UNUSED_PARAMETER")
fun launchCreateDocument(launcher: ActivityResultLauncher<String>, fileName: String, mimeType: String) =
    launcher.launch(fileName)
