/*
 * Draws a drawable as a divider between items of a RecyclerView laid out by a LinearLayoutManager,
 * vertical or horizontal. getItemOffsets reserves the divider's intrinsic height or width before
 * each item from adapter position 1 on, and onDraw paints the drawable into that gap, optionally
 * also before the first child and after the last one. getOrientation throws IllegalStateException
 * for any other layout manager.
 */
package ui.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    /**
     * Both flags stay false unless set through the four-argument constructor.
     */
    private boolean drawFirstDivider = false;
    private boolean drawLastDivider = false;

    public DividerItemDecoration(Context context, int res) {
        // ContextCompat.getDrawable resolves res against the context; this single drawable is
        // reused, with new bounds, for every divider drawn.
        this(ContextCompat.getDrawable(context, res));
    }

    public DividerItemDecoration(Context context, int res, boolean drawFirst, boolean drawLast) {
        this(context, res);

        drawFirstDivider = drawFirst;
        drawLastDivider = drawLast;
    }

    private DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    private int getOrientation(RecyclerView parent) {
        // GridLayoutManager extends LinearLayoutManager, so it passes this check.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } else {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Position 0 gets no gap, and neither does a view with no adapter position, which reports
        // -1 (RecyclerView.NO_POSITION).
        if (pos < 1) return;
        if (getOrientation(parent) == LinearLayoutManager.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int orientation = getOrientation(parent);
        int childCount = parent.getChildCount();
        int left, right, top, bottom;
        int size;
        // Only the cross axis is fixed here, as the padded width for vertical lists or the padded
        // height for horizontal ones; the main-axis bounds are set per child below.
        if (orientation == LinearLayoutManager.VERTICAL) {
            size = divider.getIntrinsicHeight();
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            top = bottom = 0;
        } else { //horizontal
            size = divider.getIntrinsicWidth();
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            left = right = 0;
        }
        // i indexes visible children, not adapter positions, so skipping index 0 skips the first
        // child on screen, whatever its position.
        for (int i = drawFirstDivider ? 0 : 1; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Places the divider in the gap reserved by getItemOffsets. For example, with top
                // 100, topMargin 8 and height 2, the bounds span 90 to 92.
                top = child.getTop() - params.topMargin - size;
                bottom = top + size;
            } else {
                left = child.getLeft() - params.leftMargin - size;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }

        // The trailing divider sits just past the last visible child's end margin; for a bottom of
        // 300 and a margin of 4 it spans 304 to 304 plus size.
        if (drawLastDivider && childCount > 0) {
            View child = parent.getChildAt(childCount - 1);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + size;
            } else {
                left = child.getRight() + params.rightMargin;
                right = left + size;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }
}
