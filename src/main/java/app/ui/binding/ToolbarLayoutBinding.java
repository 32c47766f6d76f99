/*
 * Binds a coordinator layout root, a list and a toolbar. inflate builds the view tree, optionally
 * attaches it, finds the two children by id and stops at once with a NullPointerException naming
 * the missing id. The variant is stored as given but does not change what getRoot returns.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.branelor.app.R;

public final class ToolbarLayoutBinding implements ViewBinding {
    public final int variant;
    public final CoordinatorLayout appbar;
    public final RecyclerView contentContainer;
    public final MaterialToolbar contentWrapper;

    public ToolbarLayoutBinding(CoordinatorLayout coordinatorLayout, RecyclerView recyclerView, MaterialToolbar materialToolbar, int variant) {
        this.variant = variant;
        this.appbar = coordinatorLayout;
        this.contentContainer = recyclerView;
        this.contentWrapper = materialToolbar;
    }

    // every layout variant has the coordinator layout as its root
    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.appbar;
            case 1:
                return this.appbar;
            default:
                return this.appbar;
        }
    }

    /** Inflates layout/toolbar_layout.xml (the toolbar over the list) as variant 0. */
    public static ToolbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view manually means view is the
        // inflated layout root and not the parent, which the cast below depends on.
        View view = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        RecyclerView list = ViewBindings.findChildViewById(view, R.id.contentContainer);
        MaterialToolbar toolbar = ViewBindings.findChildViewById(view, R.id.toolbar);
        if (list == null || toolbar == null) {
            // The list is checked first, so when both views are missing only the content
            // container's id appears in the message.
            int missingId = list == null ? R.id.contentContainer : R.id.toolbar;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(missingId));
        }
        // The cast requires the layout's root element to be a CoordinatorLayout; any other root
        // type throws a ClassCastException here.
        return new ToolbarLayoutBinding((CoordinatorLayout) view, list, toolbar, 0);
    }
}
