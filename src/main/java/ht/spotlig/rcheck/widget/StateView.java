/*
 * A ViewFlipper that shows one of three inflated placeholder layouts for loading, empty and error,
 * or hides itself for the normal state. init inflates each state's layout in displayOrder,
 * skipping STATE_NORMAL, and then applies STATE_NORMAL. setState picks the child by enum ordinal
 * and wires the retry button to StateRetryCallback only in the error state.
 */
package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

import java.util.ArrayList;
import java.util.List;

public class StateView extends ViewFlipper {
    public interface StateRetryCallback {
        void onRetry();
    }

    public enum ViewState {
        STATE_LOADING(R.layout.default_loading_layout),
        STATE_EMPTY(R.layout.default_empty_layout),
        STATE_ERROR(R.layout.default_error_layout),
        STATE_NORMAL(0);

        /**
         * NORMAL comes first but has no layout, so the children end up as LOADING, EMPTY and ERROR
         * at indices 0, 1 and 2, matching those constants' ordinals. Reordering the enum breaks
         * the index lookup in setState.
         */
        public static final List<ViewState> displayOrder = new ArrayList<ViewState>();

        static {
            displayOrder.add(STATE_NORMAL);
            displayOrder.add(STATE_LOADING);
            displayOrder.add(STATE_EMPTY);
            displayOrder.add(STATE_ERROR);
        }

        public final int layoutRes;

        ViewState(int layoutRes) {
            this.layoutRes = layoutRes;
        }
    }

    private StateRetryCallback retryCallback;

    public StateView(Context context) {
        super(context);
        init();
    }

    public StateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * STATE_NORMAL's ordinal 3 is not below the child count of 3, so it keeps the current child
     * and only hides the view. The button found is the first view with id btn_retry under this
     * view.
     */
    public void setState(ViewState state) {
        if (state.ordinal() < getChildCount()) {
            setDisplayedChild(state.ordinal());
        }
        setVisibility(state == ViewState.STATE_NORMAL ? GONE : VISIBLE);
        if (state == ViewState.STATE_ERROR) {
            ButterKnife.findById(this, R.id.btn_retry).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryCallback != null) {
                        retryCallback.onRetry();
                    }
                }
            });
        } else {
            ButterKnife.findById(this, R.id.btn_retry).setOnClickListener(null);
        }
    }

    public void setOnRetryCallback(StateRetryCallback callback) {
        this.retryCallback = callback;
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final ViewState state : ViewState.displayOrder) {
            if (state.layoutRes != 0) {
                // Passing this as parent gives the view FrameLayout params, which the cast relies
                // on, without attaching it. The gravity and margin then override the layout's own
                // values before addView.
                View view = inflater.inflate(state.layoutRes, this, false);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                lp.gravity = Gravity.CENTER;
                lp.topMargin = 0;
                addView(view);
            }
        }
        setState(ViewState.STATE_NORMAL);
    }
}
