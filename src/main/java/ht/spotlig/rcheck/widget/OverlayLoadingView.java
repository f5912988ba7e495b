/*
 * A loading overlay holding a text label, created and added to a parent by attachTo. init inflates
 * R.layout.overlay_loading, hides its retry button and starts the overlay GONE. Callers show and
 * hide it through setVisibility. While it is not GONE it swallows touches.
 */
package ht.spotlig.rcheck.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;

public class OverlayLoadingView extends FrameLayout {
    private TextView loadingTextView;

    /**
     * The view is added with the parent's default layout params and stays hidden until the caller
     * makes it visible.
     */
    public static OverlayLoadingView attachTo(Context context, ViewGroup parent) {
        OverlayLoadingView view = new OverlayLoadingView(context);
        parent.addView(view);
        return view;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return (getVisibility() != View.GONE);
    }

    /**
     * Both setters write straight into the label, so the change shows at once. loadingTextView is
     * set in init, which every constructor runs.
     */
    public void setLoadingText(CharSequence text) {
        loadingTextView.setText(text);
    }

    public void setLoadingText(int resId) {
        loadingTextView.setText(resId);
    }

    public OverlayLoadingView(Context context) {
        super(context);
        init(context);
    }

    public OverlayLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OverlayLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns this view itself, so the lookup searches the
        // whole overlay.
        loadingTextView = (TextView) ButterKnife.findById(inflater.inflate(R.layout.overlay_loading, this, true), R.id.tv_loading_text);
        findViewById(R.id.btn_retry).setVisibility(View.GONE);
        setVisibility(View.GONE);
    }
}
