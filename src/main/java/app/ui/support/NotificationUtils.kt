/*
 * Gathers several interface implementations behind one class whose kind value chooses what
 * getValue reads, plus static helpers in the companion. makeNotificationSnackbar walks up from an
 * anchor view to a host container, inflates and styles a NotificationCardView from its arguments,
 * and wraps it in a NotificationSnackbar pinned to the top; on any failure it logs and returns
 * null. Both typeface methods funnel into createTypeface, and both media methods require a
 * ParcelFileDescriptor as source.
 */
package app.ui.support

import android.app.Activity
import android.graphics.Typeface
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.dispatch.Mapper
import app.news.adapter.ViewClickDispatcher
import app.support.ResultItem
import app.ui.listeners.NotificationSnackbar
import androidx.core.content.ContextCompat
import com.branelor.core.ui.customviews.NotificationCardView
import com.google.android.gms.internal.measurement.D3_2
import com.google.android.gms.internal.measurement.E3_2
import com.google.android.gms.internal.measurement.G3
import com.google.android.gms.internal.measurement.P2_2
import com.google.android.gms.internal.measurement.R2_2
import com.google.android.gms.internal.measurement.S2_2
import com.google.android.gms.internal.measurement.X3_2
import com.google.android.gms.internal.measurement.Z2_2
import com.google.android.gms.internal.measurement.Z3_2
import com.google.android.gms.internal.measurement.a3_2
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.c3_2
import com.google.android.gms.internal.measurement.f3
import com.google.android.gms.internal.measurement.g3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.material.snackbar.BaseTransientBottomBar
import entries.Entry
import filter.FilterItem
import flags.ValueSupplier
import androidx.compose.ui.text.font.FontWeight
import fonts.NewsViewModel
import fonts.StyleFlags
import fonts.TypefaceProvider
import lifecycle.ActivityCallback
import logging.Logger
import media.DataSourceBinder
import payload.PayloadExtractor

class NotificationUtils(val kind: Int) : ValueSupplier, Mapper, ActivityCallback, TypefaceProvider, DataSourceBinder, PayloadExtractor {
    companion object {
        @JvmField
        var instance: NotificationUtils? = null

        /**
         * Volatile so that a write from one thread is visible to reads on other threads without
         * locking.
         */
        @JvmField
        @Volatile
        var defaultInstance: NotificationUtils? = null

        /**
         * A thread that never prepared a Looper gets null from myLooper, so it is reported as not
         * the main thread.
         */
        @JvmStatic
        fun isOnMainThread() : Boolean {
            return Looper.myLooper() == Looper.getMainLooper()
        }

        @JvmStatic
        fun createTypeface(familyName: String?, weight: FontWeight, style: Int): Typeface {
            // Only the plain default request maps straight to Typeface.DEFAULT
            return if (!StyleFlags.matches(style, 0) || weight != FontWeight.Normal || (familyName != null && familyName.length != 0)) {
                // Builds from the named family, or from Typeface.DEFAULT when no name is given,
                // then applies the numeric weight, and makes the result italic when
                // StyleFlags.matches(style, 1) holds; for example "sans-serif" with
                // FontWeight.Bold yields a weight-700 sans-serif face.
                Typeface.create(
                    if (familyName == null) Typeface.DEFAULT else Typeface.create(
                        familyName,
                        0
                    ), weight.weight, StyleFlags.matches(style, 1)
                )
            } else {
                Typeface.DEFAULT
            }
        }

        @JvmStatic
        fun makeNotificationSnackbar(
            anchorView: View,
            notificationText: String,
            buttonClickListener: View.OnClickListener?,
            notificationIcon: Int,
            snackbarColor: Int,
            textColor: Int,
            isAnalyticsSnackbar: Boolean = false,
            notificationTitle: String = "",
        ): NotificationSnackbar? {
            // Every exception in the block, including the one thrown when no host is found and any
            // failed cast, is logged and turned into a null result, so callers must handle null.
            return try {
                // Traverse the view hierarchy to find a suitable ViewGroup to anchor the Snackbar
                var viewGroup: ViewGroup? = null
                var current = anchorView as View
                // The anchor itself is tested first. A CoordinatorLayout or the window content
                // FrameLayout ends the search at once, while any other FrameLayout is kept and
                // replaced by higher ones. For example, anchor in FrameLayout A, inside
                // FrameLayout B, with no further View parent gives B.
                while (true) {
                    if (current is CoordinatorLayout) {
                        viewGroup = current
                        break
                    }
                    if (current is FrameLayout) {
                        if (current.id == android.R.id.content) {
                            viewGroup = current
                            break
                        }
                        // Remember this FrameLayout as a fallback and keep looking further up
                        viewGroup = current
                    }
                    // The walk stops once the parent is not a View, which happens at the top of
                    // the window hierarchy.
                    current = current.parent as? View ?: break
                }

                if (viewGroup == null) {
                    // Suitable ViewGroup not found, throw IllegalArgumentException
                    throw IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.")
                }

                // This view is used as the content of the NotificationSnackbar
                val customSnackbar =
                    LayoutInflater.from(anchorView.context)
                        .inflate(com.branelor.core.ui.R.layout.layout_notification, viewGroup, false) as NotificationCardView
                customSnackbar.apply {
                    // In analytics mode the title view shows notificationText and the message
                    // shows the notificationTitle argument in bold. Otherwise the title view is
                    // hidden and the message shows notificationText in normal weight.
                    this.notificationTitle.text = notificationText
                    this.notificationTitle.visibility = if (isAnalyticsSnackbar) View.VISIBLE else View.GONE
                    this.notificationTitle.setTextColor(textColor)
                    notificationMessage.text = if (isAnalyticsSnackbar) notificationTitle else notificationText
                    notificationMessage.apply {
                        setTypeface(null, if (isAnalyticsSnackbar) Typeface.BOLD else Typeface.NORMAL)
                        setTextColor(textColor)
                    }
                    // The action button is wired, made visible and the bar touch listener set only
                    // when a listener is passed; with null the button keeps its layout defaults.
                    buttonClickListener?.let {
                        notificationButton.setOnClickListener(ViewClickDispatcher(10, buttonClickListener))
                        notificationButton.apply {
                            takeIf { "".length > 0 }?.text = ""
                            visibility = View.VISIBLE
                        }
                        setOnBarTouchListener()
                    }
                    with(this.notificationIcon) {
                        setImageResource(notificationIcon)
                        // Analytics mode tints the icon with a fixed color resource; otherwise it
                        // uses the same textColor as the text.
                        setColorFilter(if (isAnalyticsSnackbar) ContextCompat.getColor(context, 2131100484) else textColor)
                    }

                    // The color goes on the card, and the snackbar's own layout is made
                    // transparent below, so only the card's color shows.
                    notificationCardView.setCardBackgroundColor(snackbarColor)
                }

                NotificationSnackbar(
                    viewGroup.context,
                    viewGroup,
                    customSnackbar,
                    customSnackbar
                ).apply snackbar@{
                    (this@snackbar.snackbarLayout as ViewGroup).setBackgroundColor(
                        ContextCompat.getColor(
                            snackbarLayout.context,
                            android.R.color.transparent
                        )
                    )
                    // Remove the layout's padding
                    this@snackbar.snackbarLayout.setPadding(0, 0, 0, 0)
                    this@snackbar.duration = 0
                    // Pin the snackbar to the top of its parent
                    (if (this@snackbar.snackbarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
                        (this@snackbar.snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams).gravity = Gravity.TOP
                    } else {
                        (this@snackbar.snackbarLayout.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.TOP
                    })
                    // Fades in and out instead of sliding, which suits a bar placed at the top.
                    this@snackbar.snackbarLayout.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
                }
            } catch (e: Exception) {
                Logger.shared.error(e)
                null
            }
        }

        @JvmStatic
        fun createNamedValue(name: String, value: Long): FilterItem {
            return FilterItem(name, value)
        }
    }

    /**
     * Each kind reads one value from a static member's a(). Kinds 4, 12 and 13 and the default
     * give Boolean, 5 to 7 give Long, 10 and 11 give String, and 8, 9, 14 and 15 give Int. Any
     * kind outside 4 to 15 falls to the default branch.
     */
    override fun getValue(): Any? {
        when (this.kind) {
            4 -> {
                a3_2.I.get() as Z2_2 as c3_2
                return (c3_2.a.a() as Boolean)
            }
            5 -> {
                P2_2.I.get() as S2_2 as R2_2
                return R2_2.K.a() as Long
            }
            6 -> {
                P2_2.I.get() as S2_2 as R2_2
                return (R2_2.J.a() as Long)
            }
            7 -> {
                P2_2.I.get() as S2_2 as R2_2
                return (R2_2.y.a() as Long)
            }
            8 -> {
                P2_2.I.get() as S2_2 as R2_2
                // toInt keeps only the low 32 bits, so a stored Long above Int.MAX_VALUE comes
                // back wrapped.
                return (R2_2.o.a() as Long).toInt()
            }
            9 -> {
                P2_2.I.get() as S2_2 as R2_2
                return (R2_2.l.a() as Long).toInt()
            }
            10 -> {
                P2_2.I.get() as S2_2 as R2_2
                return R2_2.Z.a() as String
            }
            11 -> {
                P2_2.I.get() as S2_2 as R2_2
                return R2_2.e.a() as String
            }
            12 -> {
                X3_2.I.get() as a4_2 as Z3_2
                return (Z3_2.a.a() as Boolean)
            }
            13 -> {
                E3_2.I.get() as D3_2 as G3
                return (G3.a.a() as Boolean)
            }
            14 -> {
                P2_2.I.get() as S2_2 as R2_2
                return (R2_2.U.a() as Long).toInt()
            }
            15 -> {
                P2_2.I.get() as S2_2 as R2_2
                return (R2_2.N.a() as Long).toInt()
            } else -> {
                g3_2.I.get() as f3 as i3_2
                return (i3_2.a.a() as Boolean)
            }
        }
    }

    /**
     * Null or empty input gives null; otherwise only the first element is used, e.g. [item, other]
     * returns item.value(). An element that is not a ResultItem throws ClassCastException.
     */
    override fun apply(input: Any?): Any? {
        val list = input as List<*>?
        return if (list != null) {
            if (list.isNotEmpty()) {
                (list[0] as ResultItem).value()
            } else null
        } else null
    }

    /**
     * No work is done when an activity attaches.
     */
    override fun onAttach(activity: Activity) {
    }

    override fun createDefaultTypeface(weight: FontWeight, style: Int): Typeface {
        // With no family name, a Normal, default-style request returns Typeface.DEFAULT itself.
        return createTypeface(null, weight, style)
    }

    override fun createFamilyTypeface(
        familyName: NewsViewModel,
        weight: FontWeight,
        style: Int
    ): Typeface {
        // The NewsViewModel argument is not read; every call asks for sans-serif, so even a
        // Normal, default-style request builds a new face rather than returning Typeface.DEFAULT.
        return createTypeface("sans-serif", weight, style)
    }

    override fun setRetrieverSource(
        retriever: MediaMetadataRetriever,
        source: Any?
    ) {
        // The source must be a ParcelFileDescriptor; null or any other type throws at the cast.
        // The descriptor is not closed here, so the caller keeps it open and closes it later.
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun setExtractorSource(
        extractor: MediaExtractor,
        source: Any?
    ) {
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }


    override fun extractPayload(d: Entry): Any? {
        // Hands back the entry's payload as it is, with no conversion.
        return d.payload
    }
}
