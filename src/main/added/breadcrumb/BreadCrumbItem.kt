package breadcrumb

/** One step of a breadcrumb path: what it stands for ([id], e.g. a folder id) and its label. */
data class BreadCrumbItem(
    val id: Any,
    val name: String,
)
