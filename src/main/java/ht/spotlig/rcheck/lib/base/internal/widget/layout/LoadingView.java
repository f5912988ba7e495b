/*
 * Shows one of three modes: a progress bar with a loading message, an error message with a retry
 * button, or nothing at all. setState picks the mode by toggling the progress bar and retry button
 * and setting the message from loadingText or errorText, which the setters store ahead of time.
 * Retry clicks reach the registered OnRetryCallback only while the view is attached to a window.
 * While not GONE, the view consumes touches so they do not pass through it.
 */
package ht.spotlig.rcheck.lib.base.internal.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;

public class LoadingView extends FrameLayout implements View.OnClickListener {

  private OnRetryCallback retryCallback;
  private CharSequence loadingText;
  private CharSequence errorText;
  ProgressBar progressBar;
  TextView messageView;
  Button retryButton;

  public enum State {
    LOADING,
    ERROR,
    GONE
  }

  public interface OnRetryCallback {
    void onRetry();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  private void initViews(Context context) {
    // Because attachToRoot is true, the returned view is this FrameLayout itself, so the
    // findViewById calls search the inflated children.
    View view = LayoutInflater.from(context).inflate(R.layout.loading, this, true);
    progressBar = (ProgressBar) view.findViewById(R.id.pb_loading);
    messageView = (TextView) view.findViewById(R.id.tv_loading_text);
    retryButton = (Button) view.findViewById(R.id.btn_retry);

    // Starts hidden, so nothing appears until setState is called with LOADING or ERROR.
    setVisibility(View.GONE);

    loadingText = getResources().getText(R.string.default_loading_label);
    errorText = getResources().getText(R.string.default_load_failed_label);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // The listener is set here on attach and cleared on detach, so the button holds no reference
    // to this view while it is detached.
    if (retryButton != null)
      retryButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (retryCallback != null)
      retryCallback.onRetry();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    if (retryButton != null)
      retryButton.setOnClickListener(null);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    super.onTouchEvent(event);

    // Returns true while the view is shown, so touches on it are consumed instead of reaching
    // views underneath; it returns false once GONE.
    return getVisibility() != View.GONE;
  }

  /**
   * Only takes effect on the next setState(ERROR); text already on screen is not changed.
   */
  public void setErrorText(int resId) {
    errorText = getResources().getString(resId);
  }

  public void setErrorText(CharSequence errorText) {
    this.errorText = errorText;
  }

  public void setOnRetryCallback(OnRetryCallback retryCallback) {
    this.retryCallback = retryCallback;
  }

  public void setState(State state) {
    switch (state) {
      case LOADING:
        setVisibility(View.VISIBLE);
        if (retryButton != null)
          retryButton.setVisibility(View.GONE);
        if (progressBar != null)
          progressBar.setVisibility(View.VISIBLE);
        if (messageView != null)
          messageView.setText(loadingText);
        break;
      case ERROR:
        setVisibility(View.VISIBLE);
        if (retryButton != null)
          retryButton.setVisibility(View.VISIBLE);
        if (progressBar != null)
          progressBar.setVisibility(View.GONE);
        if (messageView != null)
          messageView.setText(errorText);
        break;
      // Hides only the outer view; the children keep their last visibility and text until the next
      // LOADING or ERROR resets them.
      case GONE:
        setVisibility(View.GONE);
        break;
    }
  }

  public void setLoadingText(int resId) {
    loadingText = getResources().getString(resId);

    // Unlike the CharSequence overload, this refreshes the shown message right away when the
    // progress bar is visible, as it is after setState(LOADING).
    if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
      if (messageView != null)
        messageView.setText(loadingText);
    }
  }

  public void setLoadingText(CharSequence loadingText) {
    this.loadingText = loadingText;
  }
}
