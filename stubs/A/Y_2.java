// Stand-in for a Compose animation-core listener that a transition holder keeps (no called members).
package A;

public class Y_2 {
}
