/* Stand-in for a logging SDK's upload site setting (only the site the configuration names). */
package site

enum class Site { US1 }
