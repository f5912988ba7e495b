/*
 * Text view that measures itself as a square of its larger side and, when drawing, shifts its
 * content by half the added size so the text stays centered.
 */
package bubble;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.TextView;

public class SquareTextView extends TextView {
    private int offsetY = 0;
    private int offsetX = 0;

    public SquareTextView(Context context) {
        super(context);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.translate(offsetX / 2, offsetY / 2);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // For example, a measured size of 120x80 gives a size of 120 and an offsetY of 40, so draw
        // shifts by 20; integer halving drops odd remainders.
        int size = Math.max(measuredWidth, measuredHeight);
        if (measuredWidth > measuredHeight) {
            offsetY = measuredWidth - measuredHeight;
            offsetX = 0;
        } else {
            offsetY = 0;
            offsetX = measuredHeight - measuredWidth;
        }
        setMeasuredDimension(size, size);
    }

}
