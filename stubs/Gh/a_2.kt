package Gh

/** Stands in for firebase-common's package-private LibraryVersion (R8-merged name): a library's name and version. */
data class a_2(val name: String, val version: String)
