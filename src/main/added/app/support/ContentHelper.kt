package app.support

/**
 * Stands in for the first-commit class of this name (src/main/java/app/support/ContentHelper.kt), whose
 * kinds reach content info, insets, gesture, fling and Glide loader internals. Kind 13 is here (the only
 * one the built code makes): the URL loader's model cache, 500 entries.
 */
class ContentHelper(val kind: Int)
