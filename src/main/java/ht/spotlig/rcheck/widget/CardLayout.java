/*
 * A LinearLayout that accepts only CardView children and, on SDK levels below 21, draws them in an
 * order taken from each child's R.id.card_order tag. Every addView and addViewInLayout overload
 * runs requireCardView before delegating. Any child that is not a CardView is refused with a
 * RuntimeException and never reaches the child list. Each constructor calls
 * updateChildrenDrawingOrder, which turns custom drawing order on or off by SDK level.
 */
package ht.spotlig.rcheck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ht.spotlig.rakutenchk.R;

public class CardLayout extends LinearLayout {

    public CardLayout(Context context) {
        super(context);
        updateChildrenDrawingOrder();
    }

    public CardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateChildrenDrawingOrder();
    }

    public CardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        updateChildrenDrawingOrder();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CardLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateChildrenDrawingOrder();
    }

    /**
     * The check sits on every add path, including the in-layout ones used during layout passes, so
     * no overload can add a non-CardView.
     */
    @Override
    public void addView(View child) {
        requireCardView(child);
        super.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        requireCardView(child);
        super.addView(child, index);
    }

    @Override
    public void addView(View child, int width, int height) {
        requireCardView(child);
        super.addView(child, width, height);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        requireCardView(child);
        super.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        requireCardView(child);
        super.addView(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        requireCardView(child);
        return super.addViewInLayout(child, index, params);
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        requireCardView(child);
        return super.addViewInLayout(child, index, params, preventRequestLayout);
    }

    /**
     * At drawing step i the framework draws the child at the returned index. A child whose
     * card_order tag is an Integer names that index, so tags must stay within 0..childCount-1 and
     * must not repeat. Untagged children keep their own position i. E.g. with three children where
     * child 0 has tag 2 and child 2 has tag 0, the first and last cards swap their draw order.
     */
    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        final View v = getChildAt(i);
        if (v.getTag(R.id.card_order) instanceof Integer) {
            return (Integer) v.getTag(R.id.card_order);
        } else {
            return i;
        }
    }

    /**
     * Only below SDK 21 does the framework consult getChildDrawingOrder. From 21 on, children draw
     * in plain index order and the card_order tags are ignored.
     */
    void updateChildrenDrawingOrder() {
        if (Build.VERSION.SDK_INT < 21) {
            setChildrenDrawingOrderEnabled(true);
        } else {
            setChildrenDrawingOrderEnabled(false);
        }
    }

    private void requireCardView(final View child) {
        if (!(child instanceof CardView)) {
            throw new RuntimeException("CardLayout only accept CardViews as children");
        }
    }
}
