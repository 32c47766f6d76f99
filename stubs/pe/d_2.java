// Stand-in for a library's outlined hash helper: c(h, f, m) = (h + Float.hashCode(f)) * m.
package pe;

public final class d_2 {
    private d_2() {}

    public static int c(int h, float f, int m) {
        return (h + Float.hashCode(f)) * m;
    }
}
