package app.documents

import app.language.Locale
import kotlinx.coroutines.flow.StateFlow
import school.SectionType

/** The current section's name, as the documents' toolbar shows it (null while none is chosen). */
val StateFlow<SectionType?>.name: String? get() = value?.name

/** A language's name, as the documents' name check compares it. */
val Locale.name: String get() = displayName

/** A loaded folder as the documents list shows it ([root]: the top of the path). */
fun app.media.FormV2UiMapper.mapFolder(model: app.documents.data.DirectoryModel, root: Boolean) = toDocumentFolder(model.directory, root)
