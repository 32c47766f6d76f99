package textfield;

import android.widget.AutoCompleteTextView;

/**
 * Stands in for Material's package-private drop-down menu end icon handler (no public API): only the members that
 * FragmentClickListener's kind 10 names, which shows the field's drop-down or hides it, and ViewEventListener's touch
 * exploration listener names (the field and its end icon).
 */
public class DropdownMenuEndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;
    public android.view.View iconView;

    public AutoCompleteTextView getEditText() {
        return autoCompleteTextView;
    }

    public void showHideDropdown() {
        if (autoCompleteTextView.isPopupShowing()) autoCompleteTextView.dismissDropDown();
        else autoCompleteTextView.showDropDown();
    }
}
