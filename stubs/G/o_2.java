// Stand-in for a Compose saveable entry whose value d is cleared on dispose.
package G;

public class o_2 {
    public Object d;
}
