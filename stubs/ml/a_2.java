/*
 * Stands in for the TextDrawable library's builder (minified ml.a_2; the library is not served): the
 * round initials avatar's text (a), colour (b), shape (e), text colour (f) and size (g).
 */
package ml;

import android.graphics.drawable.shapes.Shape;

public class a_2 {
    public String a;
    public int b;
    public Shape e;
    public int f;
    public int g;

    public static a_2 f() {
        return new a_2();
    }
}
