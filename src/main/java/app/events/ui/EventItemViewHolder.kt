/*
 * Builds the row's view binding once, when the holder is created, by looking up each required
 * child of the inflated row by resource ID. The lookups run in a fixed order and nest, so the
 * first missing view stops the chain. missingId is set before each lookup, so after a failure it
 * still holds the ID that was not found. When every view is present, the found views go to
 * EventItemBinding with the row itself as root; otherwise construction fails with a
 * NullPointerException naming that ID.
 */
package app.events.ui

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.branelor.core.ui.customviews.ExpandableTextView
import com.google.android.material.button.MaterialButton
import eventitem.EventItemBinding

/**
 * Holds one event row; the binding is resolved in the constructor, so a holder is never built
 * around a row that lacks a required view.
 */
class EventItemViewHolder(parent: View) : RecyclerView.ViewHolder(parent) {
    // Binds the item layout; fails with the name of the first required view that is missing
    val binding: EventItemBinding = run {
        // Holds the ID of the view being looked up. It is reassigned before every lookup so that,
        // wherever the chain breaks, it names exactly the view that was missing.
        var missingId = 2131361985
        val firstButton = ViewBindings.findChildViewById<MaterialButton>(parent, 2131361985)
        if (firstButton != null) {
            missingId = 2131362004
            val secondButton = ViewBindings.findChildViewById<MaterialButton>(parent, 2131362004)
            if (secondButton != null) {
                missingId = 2131362083
                val thirdButton = ViewBindings.findChildViewById<MaterialButton>(parent, 2131362083)
                if (thirdButton != null) {
                    // The cast assumes the inflated row's root is a ConstraintLayout; any other
                    // root type fails here with a ClassCastException rather than with the
                    // missing-view error below.
                    val root = parent as ConstraintLayout
                    missingId = 2131362477
                    val buttonGroup = ViewBindings.findChildViewById<LinearLayout>(parent, 2131362477)
                    if (buttonGroup != null) {
                        missingId = 2131362544
                        val firstIcon = ViewBindings.findChildViewById<ImageView>(parent, 2131362544)
                        if (firstIcon != null) {
                            missingId = 2131362554
                            val secondIcon = ViewBindings.findChildViewById<ImageView>(parent, 2131362554)
                            if (secondIcon != null) {
                                missingId = 2131363246
                                val firstText = ViewBindings.findChildViewById<TextView>(parent, 2131363246)
                                if (firstText != null) {
                                    missingId = 2131363297
                                    val expandableText =
                                        ViewBindings.findChildViewById<ExpandableTextView>(parent, 2131363297)
                                    if (expandableText != null) {
                                        missingId = 2131363324
                                        val secondText = ViewBindings.findChildViewById<TextView>(parent, 2131363324)
                                        if (secondText != null) {
                                            missingId = 2131363325
                                            val thirdText = ViewBindings.findChildViewById<TextView>(parent, 2131363325)
                                            if (thirdText != null) {
                                                missingId = 2131363326
                                                val fourthText =
                                                    ViewBindings.findChildViewById<TextView>(parent, 2131363326)
                                                if (fourthText != null) {
                                                    missingId = 2131363487
                                                    val fifthText =
                                                        ViewBindings.findChildViewById<TextView>(parent, 2131363487)
                                                    if (fifthText != null) {
                                                        missingId = 2131363523
                                                        // The last view is only checked for presence; it is
                                                        // required but not handed to the binding.
                                                        if (ViewBindings.findChildViewById<View>(parent, 2131363523) != null) {
                                                            // return@run leaves the run block with the finished
                                                            // binding, so the throw below is reached only when
                                                            // some lookup returned null.
                                                            return@run EventItemBinding(
                                                                root, firstButton, secondButton, thirdButton,
                                                                buttonGroup, firstIcon, secondIcon, firstText,
                                                                expandableText, secondText, thirdText, fourthText,
                                                                fifthText
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message, and it is
        // called only on the failure path.
        val resourceName = parent.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
