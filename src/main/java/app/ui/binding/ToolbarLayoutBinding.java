package app.ui.binding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;

/**
 * Field names do not follow the view types: appbar is the CoordinatorLayout, contentWrapper the
 * toolbar, and contentContainer the RecyclerView.
 */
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
}
