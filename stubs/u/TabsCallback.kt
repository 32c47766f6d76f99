// Stands in for androidx.browser's custom tabs callback binder interface (ICustomTabsCallback, R8-merged name).
package u

interface TabsCallback
