package textfield;

import android.widget.AutoCompleteTextView;

/**
 * Stands in for Material's package-private drop-down menu end icon handler (no public API): only the member that
 * FragmentClickListener's kind 10 names, which shows the field's drop-down or hides it.
 */
public class DropdownMenuEndIconDelegate {
    public AutoCompleteTextView autoCompleteTextView;

    public void showHideDropdown() {
        if (autoCompleteTextView.isPopupShowing()) autoCompleteTextView.dismissDropDown();
        else autoCompleteTextView.showDropDown();
    }
}
