package ht.spotlig.rcheck.lib.base.internal.widget.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

/**
 * Fills the loading view's progress bar, text and retry button fields from source. unbind nulls
 * them so a detached view is not kept reachable.
 */
public class LoadingView_ViewBinding implements Unbinder {
  private LoadingView target;

  public LoadingView_ViewBinding(LoadingView target, View source) {
    this.target = target;

    target.mProgressBar = Utils.b(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mTvLoadingText = Utils.b(source, R.id.tv_loading_text, "field 'mTvLoadingText'", TextView.class);
    target.mBtnRetry = Utils.b(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    LoadingView target = this.target;
    // Unbinding twice throws instead of doing nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mProgressBar = null;
    target.mTvLoadingText = null;
    target.mBtnRetry = null;
  }
}
