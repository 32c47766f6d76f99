/*
 * Stand-ins for a logging SDK's batch file types (the SDK is not served here), under the names the
 * code uses, with only the members that the app's batch writer (app.ui.binding2.LayoutBinder) calls.
 */
package files

import java.io.File

/** Picks the batch file to send next and names its temporary file. */
interface BatchFileStore {
    fun nextFile(excluded: Set<File>): File?

    fun tempFileFor(file: File): File
}

/** Reads and writes a batch's metadata file. */
class BatchMetadataReaderWriter

/** Moves and deletes batch files. */
class FileMover

/** Sizes and ages that the batch files keep to. */
class FilePersistenceConfig
