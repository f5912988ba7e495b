/*
 * Binds the LoadingView fields for ButterKnife. The constructor looks up the progress bar, label
 * and retry button under source by id and assigns them to the target's fields, and unbind clears
 * them again.
 */
package ht.spotlig.rcheck.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import ht.spotlig.rakutenchk.R;

public class LoadingView_ViewBinding implements Unbinder {
  private LoadingView target;

  public LoadingView_ViewBinding(LoadingView target, View source) {
    this.target = target;

    // Each lookup is a required one, so a missing view or a view of another type makes the
    // constructor throw instead of leaving a null field.
    target.mProgressBar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mProgressBar'", ProgressBar.class);
    target.mTvLoadingText = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'mTvLoadingText'", TextView.class);
    target.mBtnRetry = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  public void unbind() {
    LoadingView target = this.target;
    // unbind works only once. target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mTvLoadingText = null;
    target.mBtnRetry = null;
  }
}
