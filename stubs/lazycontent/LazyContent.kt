// Stand-in for Compose foundation's lazy layout content (its item intervals).
package lazycontent

interface LazyContent
