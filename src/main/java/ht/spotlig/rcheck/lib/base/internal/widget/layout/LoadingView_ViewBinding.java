/*
 * Looks up the loading indicator, message text and retry button of a LoadingView by resource id
 * and stores them in its fields, with ButterKnife's findRequiredViewAsType checking each view's
 * type. unbind nulls those fields and the stored target, so calling unbind a second time throws
 * IllegalStateException.
 */
package ht.spotlig.rcheck.lib.base.internal.widget.layout;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class LoadingView_ViewBinding implements Unbinder {
  private LoadingView target;

  public LoadingView_ViewBinding(LoadingView target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'progressBar'", ProgressBar.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'messageView'", TextView.class);
    target.retryButton = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'retryButton'", Button.class);
  }

  @Override
  public void unbind() {
    LoadingView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.progressBar = null;
    target.messageView = null;
    target.retryButton = null;
  }
}
