// Stand-in for Compose foundation's lazy layout item provider over its content and key-to-index map.
package lazy

import lazycontent.LazyContent

class LazyItemProvider(val content: LazyContent, val keyIndexMap: Map<Any?, Any?>)
