/*
 * Binds WebWindow's loading progress bar, loading frame and web view from the given view, and
 * clears all three on unbind. The first two are cast to ProgressBar and LoadingView, while
 * mWebView is found with findRequiredView, which does no type check here.
 */
package ht.spotlig.rcheck.lib.web.web;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;

public class WebWindow_ViewBinding implements Unbinder {

  private WebWindow target;

  public WebWindow_ViewBinding(WebWindow target, View view) {
    this.target = target;

    target.mLoadingProgress = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'mLoadingProgress'",
        ProgressBar.class);
    target.mLoadingView = Utils.findRequiredViewAsType(view, R.id.loading_frame, "field 'mLoadingView'",
        LoadingView.class);
    target.mWebView = Utils.findRequiredView(view, R.id.web, "field 'mWebView'");
  }

  @Override
  public void unbind() {
    WebWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the target first makes any later unbind throw.
    this.target = null;

    target.mLoadingProgress = null;
    target.mLoadingView = null;
    target.mWebView = null;
  }
}
