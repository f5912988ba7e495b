package indicator;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rakutenchk.R;

/**
 * {@link RecyclerView.ItemDecoration} for handling the page indicator on
 * horizontal scrolling RecyclerViews.
 */
public class PageIndicatorDecoration extends RecyclerView.ItemDecoration {

    // Density of the display
    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private int activeColor;
    private int inactiveColor;

    /**
     * Pixel sizes scaled by density. At density 2.0 the dot is 32 px and the spacing 16 px.
     */
    private final int dotSize = (int) (DENSITY * 16);
    private final int dotSpacing = (int) (DENSITY * 8);

    private final float strokeWidth;
    /**
     * Each indicator step is one cell plus one gap, 20 dp in all. The circle radius is a sixth of
     * that, about 3.3 dp.
     */
    private final float cellWidth = DENSITY * 16;
    private final float gap = DENSITY * 4;

    private final Interpolator interpolator;
    private final Paint paint;

    /**
     * 0 means the number of indicators is not capped.
     */
    private int maxVisible = 0;

    public PageIndicatorDecoration() {
        strokeWidth = 2 * DENSITY;
        interpolator = new AccelerateDecelerateInterpolator();
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Reserves dotSpacing below each item, leaving room for the indicator at the bottom of the
        // parent.
        outRect.bottom = dotSpacing;
    }

    /**
     * Draws the active indicator.
     *
     * @param canvas the drawing canvas.
     * @param x the x position for painting the indicator.
     * @param y the y position for painting the indicator.
     * @param currentPosition the current position of the indicator.
     * @param offset the offset.
     * @param itemCount the total count of items to display indicator for.
     */
    private void drawActiveDot(
            Canvas canvas, float x, float y, int currentPosition, float offset, int itemCount) {
        paint.setColor(activeColor);
        // width of item indicator including padding
        final float itemWidth = cellWidth + gap;
        // The circle sits cellWidth into its cell, over the inactive dot for that position,
        // whatever the offset.
        canvas.drawCircle(x + (itemWidth * currentPosition) + cellWidth, y, itemWidth / 6, paint);
    }

    /**
     * Draws the non-active indicators.
     *
     * @param canvas the drawing canvas.
     * @param x the x position for painting the indicator.
     * @param y the y position for painting the indicator.
     * @param itemCount the total count of items to display indicator for.
     */
    private void drawInactiveDots(
            Canvas canvas, float x, float y, int itemCount) {
        paint.setColor(inactiveColor);

        float itemWidth = cellWidth + gap;
        // Each inactive circle is drawn cellWidth into its cell.
        for (int i=0; i<itemCount; i++) {
            // Only paint fill for now
            canvas.drawCircle(x + cellWidth, y, itemWidth / 6, paint);
            x += itemWidth;
        }
    }

    /**
     * Colors are read on every draw from the parent's context.
     */
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        activeColor = ContextCompat.getColor(parent.getContext(), R.color.nearby_store_list_indicator_active);
        inactiveColor = ContextCompat.getColor(parent.getContext(), R.color.nearby_store_list_indicator_inactive);

        // Total item count to display indicator below for (used to properly
        // calculate the starting position for drawing the indicators below.
        final int itemCount = maxVisible != 0 ?
                Math.min(parent.getAdapter().getItemCount(), maxVisible) :
                parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        // Width of items to display indicator for (total cells + gaps)
        float totalLength = cellWidth * itemCount;
        // n items have n - 1 gaps, and max keeps an empty adapter from going negative. For 3
        // items: 48 dp + 8 dp = 56 dp.
        float paddingBetweenItems = Math.max(0, itemCount - 1) * gap;
        float indicatorTotalWidth = totalLength + paddingBetweenItems;

        // Starting position to display indicators on left
        float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        float indicatorPosY = parent.getHeight() - dotSize / 2F;

        // Inactive dots come first so the active dot is painted over them.
        drawInactiveDots(canvas, indicatorStartX, indicatorPosY, itemCount);

        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Stays 0 when no shown child has a non-negative left edge.
        int activePosition = 0;
        View activeChild = null;
        // first shown child whose left edge is not scrolled off screen
        for (int position = firstPosition; position <= lastPosition; position++) {
            View child = layoutManager.findViewByPosition(position);
            if (child != null && child.getLeft() >= 0) {
                // Clamped to the last indicator when maxVisible caps the count.
                activePosition = Math.min(position, itemCount - 1);
                activeChild = child;
                break;
            }
        }

        if (activePosition == -1) {
            return;
        }

        if (activeChild == null) {
            activeChild = layoutManager.findViewByPosition(activePosition);
        }
        if (activeChild == null) {
            return;
        }
        int left = activeChild.getLeft();
        int width = activeChild.getWidth();

        // Draw the active indicator using the offset of the active child
        float offset = interpolator.getInterpolation(left * -1 / (float) width);
        drawActiveDot(canvas, indicatorStartX, indicatorPosY, activePosition, offset, itemCount);
    }

    /**
     * 0 removes the cap. The change takes effect on the next draw.
     */
    public void setMaxVisible(int maxVisible) {
        this.maxVisible = maxVisible;
    }
}
