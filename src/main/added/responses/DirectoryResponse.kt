package responses

import app.directory.DirectoryDTO

/** A folder's contents as the documents loaders read them: its subfolders and files, none missing. */
class DirectoryResponse(val dto: DirectoryDTO) {
    val folders get() = dto.folders.orEmpty()
    val documents get() = dto.documents.orEmpty()
}
