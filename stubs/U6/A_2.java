/*
 * Stands in for the TextDrawable library's drawable (minified U6.A_2): the builder's shape filled
 * with its colour, its text drawn centred in its text colour.
 */
package U6;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;

public class A_2 extends ShapeDrawable {
    private final ml.a_2 builder;
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

    public A_2(ml.a_2 builder) {
        super(builder.e);
        this.builder = builder;
        getPaint().setColor(builder.b);
        text.setColor(builder.f);
        text.setTextAlign(Paint.Align.CENTER);
        setIntrinsicWidth(builder.g);
        setIntrinsicHeight(builder.g);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (builder.a == null) return;
        text.setTextSize(getBounds().height() / 2f);
        canvas.drawText(builder.a, getBounds().exactCenterX(), getBounds().exactCenterY() - (text.descent() + text.ascent()) / 2, text);
    }
}
