/*
 * Stand-ins for a logging SDK's batch orchestration types (the SDK is not served here), under the
 * names the code uses, with only the members that the app's batch writer (app.ui.binding2.LayoutBinder) calls.
 */
package orchestration

import files.BatchFileStore
import java.io.File

/** The batch files of one [directory]: the oldest not yet handed out goes next. */
class BatchFileOrchestrator(private val directory: File) : BatchFileStore {
    override fun nextFile(excluded: Set<File>): File? =
        directory.listFiles()?.filter { it.isFile && it !in excluded && !it.name.endsWith("_metadata") }?.minByOrNull { it.name }

    override fun tempFileFor(file: File): File = File(file.path + "_metadata")
}

/** Reads and writes the events of a batch file. */
class BatchEventsReaderWriter
