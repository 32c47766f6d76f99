/*
 * Event requesting the document viewer; the view model passes it on unchanged as an effect.
 */
package app.media.pages

data class OpenDocumentViewer(
    val url: String,
    val title: String
) : MediaPagesEvent
