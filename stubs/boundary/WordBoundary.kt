// Stand-in for Compose UI text's word boundary (a merged class; its kind picks the role).
package boundary

class WordBoundary(val kind: Int)
