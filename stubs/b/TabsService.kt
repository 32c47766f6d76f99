// Stands in for androidx.browser's custom tabs service binder interface (ICustomTabsService, R8-merged name).
package b

interface TabsService
