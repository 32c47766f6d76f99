package models

/** A form's branding: its [color] (like "#1A73E8"), header [imageUrl] and [title]; [id] is empty when it has none. */
class FormV2Style(val id: String?, val color: String, val imageUrl: String?, val title: String?)
