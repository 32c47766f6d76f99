/*
 * Data class for a root folder response, holding optional lists of file and folder entries.
 */
package com.branelor.materials.documents.provider.repository.remote.api.models

import json.JsonField
import androidx.annotation.Keep

@Keep
data class RootFolderResponse(
    @JsonField("assets") val assets: List<FileResponse>? = null,
    @JsonField("folders") val folders: List<FolderResponse>? = null
)
