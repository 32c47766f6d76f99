// Stand-in for Compose animation-core's AnimationVectors helpers: b(vector) copies a vector.
package A;

public final class e_2 {
    private e_2() {}

    public static t_2 b(t_2 vector) {
        t_2 copy = vector.c();
        for (int i = 0; i < copy.b(); i++) {
            copy.e(i, vector.a(i));
        }
        return copy;
    }
}
