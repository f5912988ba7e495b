/*
 * Copies three views from a source view into WebWindow fields and clears them on unbind, so the
 * target keeps no view references after unbinding.
 */
package ht.spotlig.rcheck.web;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.widget.LoadingView;

public class WebWindow_ViewBinding implements Unbinder {
  private WebWindow target;

  public WebWindow_ViewBinding(WebWindow target, View source) {
    this.target = target;

    target.mLoadingProgress = Utils.b(source, R.id.loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
    target.mLoadingView = Utils.b(source, R.id.loading_frame, "field 'mLoadingView'", LoadingView.class);
    // findRequiredView requires R.id.web to exist in source.
    target.mWebView = Utils.findRequiredView(source, R.id.web, "field 'mWebView'");
  }

  @Override
  public void unbind() {
    WebWindow target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingProgress = null;
    target.mLoadingView = null;
    target.mWebView = null;
  }
}
