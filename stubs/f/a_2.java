// Stand-in for activity-compose's launcher holder: a is the registered launcher, null until set.
package f;

import androidx.activity.result.ActivityResultLauncher;

public class a_2 {
    public ActivityResultLauncher<?> a;
}
