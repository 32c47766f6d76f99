/*
 * Data class for a directory search response, holding an optional list of inodes.
 */
package com.branelor.materials.documents.provider.repository.remote.api.models

import json.JsonField
import androidx.annotation.Keep

@Keep
data class SearchDirectoryDTO(
    @JsonField("inodes") val inodes: List<InodeDTO>? = null
)
