/*
 * A linear layout manager that, after the superclass's c pass, shows or hides the given fast
 * scroller by comparing the count from itemCounter.a() with the number of positions it works out
 * as visible.
 */
package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FastScrollLinearLayoutManager extends NpaLinearLayoutManager {
    private final RecyclerViewFastScroller fastScroller;
    private final RecyclerView.a_2 itemCounter;

    /**
     * When n() returns 0, the visible span is p()+1. E.g. p() returning 9 gives 10, so the
     * scroller shows only if itemCounter.a() returns more than 10. NO_POSITION hides the scroller,
     * and any other value leaves its visibility as it was.
     */
    @Override
    public void c(RecyclerView.p recycler, RecyclerView.t state) {
        super.c(recycler, state);
        final int firstVisibleItemPosition = n();
        if (firstVisibleItemPosition == 0) {
            final int lastVisibleItem = p();
            final int visibleItemCount = lastVisibleItem - firstVisibleItemPosition + 1;
            fastScroller.setVisibility(itemCounter.a() > visibleItemCount ? View.VISIBLE : View.GONE);
        } else if (firstVisibleItemPosition == RecyclerView.NO_POSITION) {// empty List
            fastScroller.setVisibility(View.GONE);
        }
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout,
                                         RecyclerViewFastScroller fastScroller, RecyclerView.a_2 itemCounter) {
        super(context, orientation, reverseLayout);
        this.fastScroller = fastScroller;
        this.itemCounter = itemCounter;
    }
}
