// Stand-in for a Compose animation-core transition holder: its listeners g, and e() disposes it.
package A;

import java.util.ArrayList;
import java.util.List;

public class d0_2 {
    public final List<Y_2> g = new ArrayList<>();

    public void e() {
        g.clear();
    }
}
