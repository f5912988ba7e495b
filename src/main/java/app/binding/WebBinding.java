/*
 * Binds the web layout: a FrameLayout root containing a LoadingView, a ProgressBar and an inner
 * FrameLayout found under the id web. Both inflate overloads lead to bind. bind requires the three
 * children in order and throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.lib.base.internal.widget.layout.LoadingView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class WebBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingView loadingFrame;

  @NonNull
  public final ProgressBar loadingProgress;

  /**
   * A child FrameLayout with id web, distinct from the root; bind searches below the root for it.
   */
  @NonNull
  public final FrameLayout web;

  private WebBinding(@NonNull FrameLayout rootView, @NonNull LoadingView loadingFrame,
      @NonNull ProgressBar loadingProgress, @NonNull FrameLayout web) {
    this.rootView = rootView;
    this.loadingFrame = loadingFrame;
    this.loadingProgress = loadingProgress;
    this.web = web;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards null and false, giving a detached root inflated without parent layout parameters.
   */
  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true calls parent.addView, so parent must be non-null in that case.
   */
  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // The search order is loading_frame, loading_progress, web. For example, if loading_progress
    // and web are both missing, the message names loading_progress.
    missingId: {
      id = R.id.loading_frame;
      LoadingView loadingFrame = (LoadingView) ViewBindings.findChildViewById(rootView, id);
      if (loadingFrame == null) {
        break missingId;
      }

      id = R.id.loading_progress;
      ProgressBar loadingProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.web;
      FrameLayout web = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      return new WebBinding((FrameLayout) rootView, loadingFrame, loadingProgress, web);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
