package textfield;

import android.widget.EditText;

/**
 * Stands in for Material's package-private clear-text end icon handler (its attached field and icon refresh have no
 * public API): only the members that FragmentClickListener's kind 9 names.
 */
public class ClearTextEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
