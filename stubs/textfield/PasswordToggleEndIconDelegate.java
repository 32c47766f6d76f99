package textfield;

import android.widget.EditText;

/**
 * Stands in for Material's package-private password toggle end icon handler (its attached field and icon refresh
 * have no public API): only the members that FragmentClickListener's kind 11 names.
 */
public class PasswordToggleEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
