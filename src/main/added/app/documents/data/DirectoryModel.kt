package app.documents.data

import app.directory.DirectoryDTO

/** A folder as the documents' folder load reads it: its subfolders and its files. */
class DirectoryModel(val directory: DirectoryDTO = DirectoryDTO()) {
    val folders get() = directory.folders.orEmpty()
    val files get() = directory.documents.orEmpty()
}
