package files

import java.io.File

/** File operations the app's screens share. */
object FileHelper {
    /** Deletes what [directory] holds, folders with their contents; the folder itself stays. */
    fun deleteDirectory(directory: File) {
        directory.listFiles()?.forEach { if (it.isDirectory) it.deleteRecursively() else it.delete() }
    }
}
