// Stand-in for activity-compose's back callback: b holds its cancellables.
package f;

import e.c_2;
import java.util.concurrent.CopyOnWriteArrayList;

public class e_2 {
    public final CopyOnWriteArrayList<c_2> b = new CopyOnWriteArrayList<>();
}
