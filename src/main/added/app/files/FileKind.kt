package app.files

/** A file's kind, known by its MIME type: the documents' DocumentType. */
typealias FileKind = app.documents.DocumentType
