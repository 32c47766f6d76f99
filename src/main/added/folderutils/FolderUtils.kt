package folderutils

/** A folder the user opened (not the root list, whose id is -1 or 0). */
fun isRegularFolder(folderId: Long): Boolean = folderId > 0
