/*
 * Applies one kind of class-info value to the fragment's views, picked by the case fixed at
 * construction. Case 0 hands a list to the adapter, cases 1 and 2 show or hide the layout and
 * progress views, and any other case renders text as styled HTML in the web view. The view cases
 * reach their views through the nullable binding, so they do nothing once it is null.
 */
package app.rooms.classinfo

import android.util.Base64
import analytics.tasks.AppUtils
import com.branelor.rooms.classinfo.ui.ClassInfoFragment
import util.BooleanChecks
import numbers.NullableInts

class ClassInfoObserver(private val fragment: ClassInfoFragment, private val case: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (case) {
            0 -> {
                // The cast is nullable, so a null value reaches setItems as null.
                val items = p1 as List<*>?
                fragment.adapter.setItems(items)
            }
            1 -> {
                val visible = p1 as Boolean?
                if (BooleanChecks.isTrue(visible)) {
                    val view = fragment.binding?.layout
                    if (view != null) {
                        // The values 0 and 8 are View.VISIBLE and View.GONE.
                        view.setVisibility(0)
                    }
                } else {
                    val view = fragment.binding?.layout
                    if (view != null) {
                        view.setVisibility(8)
                    }
                }
                return
            }
            2 -> {
                val visible = p1 as Boolean?
                if (BooleanChecks.isTrue(visible)) {
                    val view = fragment.binding?.progress
                    if (view != null) {
                        view.setVisibility(0)
                    }
                } else {
                    val view = fragment.binding?.progress
                    if (view != null) {
                        view.setVisibility(8)
                    }
                }
                return
            }
            else -> {
                val text = p1 as String?
                var color = fragment.binding?.webView?.getContext()
                val colorHex = if (color != null) {
                    AppUtils.resolveThemeAttribute(color, android.R.attr.colorPrimary)
                } else {
                    null
                }
                val rgba = NullableInts.unwrap(colorHex)
                // Drops the alpha byte so the value fits a CSS hex colour.
                val colorString = Integer.toHexString(rgba).substring(2)
                // With an opaque primary colour 0xFF6200EE, colorString is "6200ee", so links get
                // color: #6200ee while images are scaled to fit the width.
                val colorStyle = "<html><head><style> a { color: #$colorString !important; overflow-wrap: break-word;} img { max-width:100%; height:auto !important; width:auto !important;} </style></head><body> $text </body></html>"
                val html = colorStyle
                // Flag 1 is Base64.NO_PADDING; sending UTF-8 bytes as base64 keeps non-ASCII text
                // and characters such as # intact when loadData reads the data.
                val base64 = Base64.encodeToString(html.toByteArray(Charsets.UTF_8), 1)
                fragment.binding?.webView?.loadData(base64, "text/html", "base64")
                return
            }
        }
    }
}
