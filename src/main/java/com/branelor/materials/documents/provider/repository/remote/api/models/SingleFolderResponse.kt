/*
 * Data class for a single-folder response wrapping one optional folder entry.
 */
package com.branelor.materials.documents.provider.repository.remote.api.models

import json.JsonField
import androidx.annotation.Keep

@Keep
data class SingleFolderResponse(
    @JsonField("folder") val folder: FolderResponse? = null
)
