// Stand-in for a Compose holder of a(): how many entries it holds, each dropped by c().
package G;

import java.util.ArrayList;
import java.util.List;

public class w_2 {
    public final List<Object> entries = new ArrayList<>();

    public int a() {
        return entries.size();
    }

    public void c() {
        if (!entries.isEmpty()) entries.remove(entries.size() - 1);
    }
}
