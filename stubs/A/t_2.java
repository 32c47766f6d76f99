// Stand-in for Compose animation-core's AnimationVector (sealed in the library): a vector of
// floats read with a(index), sized by b(), copied empty by c(), zeroed by d(), set by e(index, value).
package A;

public abstract class t_2 {
    public abstract float a(int index);

    public abstract int b();

    public abstract t_2 c();

    public abstract void d();

    public abstract void e(int index, float value);
}
