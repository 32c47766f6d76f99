// Stand-in for a Compose UI holder of a dispose action a.
package A0;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class s0_2 {
    public Function0<Unit> a;
}
