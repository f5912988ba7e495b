/*
 * Linear layout that accepts only CardView children: each addView overload and both
 * addViewInLayout overloads run checkChildType before handing the child to LinearLayout, so any
 * other view throws a RuntimeException instead of being added. A child can carry an Integer tag
 * under card_order that getChildDrawingOrder returns.
 */
package ht.spotlig.rcheck.lib.checkin.internal.checkin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ht.spotlig.rakutenchk.R;

import androidx.cardview.widget.CardView;

/**
 * Layout that only accepts CardViews as children
 */
public class CardLayout extends LinearLayout {

    /**
     * The only constructor takes attributes, which is the form used when the layout is inflated
     * from XML.
     */
    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setupChildDrawing();
    }

    /**
     * Shared guard for all seven add paths; a null child also throws, because null is never an
     * instance of CardView.
     */
    private void checkChildType(View child) {
        if (!(child instanceof CardView)) {
            throw new RuntimeException("CardLayout only accept CardViews as children");
        }
    }

    @Override
    public void addView(View child) {
        checkChildType(child);

        super.addView(child);
    }

    /**
     * Covered as well because addViewInLayout can insert children without going through addView.
     */
    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        checkChildType(child);

        return super.addViewInLayout(child, index, params);
    }

    void setupChildDrawing() {
        setChildrenDrawingOrderEnabled(false);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        View child = getChildAt(i);

        // A child without an Integer tag keeps its own index; if child 0 is tagged 2, step 0
        // returns 2.
        if (!(child.getTag(R.id.card_order) instanceof Integer)) return i;

        return (int) child.getTag(R.id.card_order);
    }

    @Override
    public void addView(View child, int index) {
        checkChildType(child);

        super.addView(child, index);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params,
                                      boolean preventRequestLayout) {
        checkChildType(child);

        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    @Override
    public void addView(View child, int width, int height) {
        checkChildType(child);

        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        checkChildType(child);

        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        checkChildType(child);

        super.addView(child, index, params);
    }
}
