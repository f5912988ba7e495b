/*
 * Provides a loading overlay with a single message line: it inflates a layout, hides the layout's
 * retry button, and starts hidden. attachTo creates one and appends it to a given ViewGroup. No
 * method here shows or hides the overlay after that, so callers must change its visibility
 * themselves.
 */
package ht.spotlig.rcheck.lib.base.internal.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;

public class OverlayLoadingView extends FrameLayout {

  private TextView messageView;

  public OverlayLoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public static OverlayLoadingView attachTo(Context context, ViewGroup srcLayout) {
    OverlayLoadingView view = new OverlayLoadingView(context);
    // Because it is added as the last child, the overlay is drawn above the layout's existing
    // children by default.
    srcLayout.addView(view);
    return view;
  }

  public OverlayLoadingView(Context context) {
    super(context);
    initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View view = inflater.inflate(R.layout.overlay_loading, this, true);
    messageView = (TextView) view.findViewById(R.id.tv_loading_text);

    View retryButton = view.findViewById(R.id.btn_retry);
    retryButton.setVisibility(View.GONE);

    setVisibility(View.GONE);

  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);

    // Returns true while not GONE, so the overlay consumes touches instead of letting them reach
    // the views beneath it.
    return getVisibility() != View.GONE;
  }

  public void setLoadingText(CharSequence text) {
    messageView.setText(text);
  }

  public void setLoadingText(int resId) {
    messageView.setText(resId);
  }
}
