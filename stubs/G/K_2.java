// Stand-in for Compose's saveable state holder: c holds the keys whose saved state is dropped.
package G;

import java.util.HashSet;
import java.util.Set;

public class K_2 {
    public final Set<Object> c = new HashSet<>();
}
