/*
 * Gives typed access to the views of the message_details_act layout: an AppBarLayout, a
 * CollapsingToolbarLayout, a MaterialToolbar, a cover ImageView, two TextViews, a RecyclerView and
 * a CoordinatorLayout. inflate creates the tree and passes its root to bind. bind finds the eight
 * required children in order and throws naming the first id it cannot find. The resulting binding
 * holds final, non-null references, and getRoot returns the ConstraintLayout the search started
 * from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

public final class MessageDetailsActBinding implements ViewBinding {
  /**
   * The view passed to bind; a different object from the root field below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final RecyclerView messageComponents;

  /**
   * A CoordinatorLayout child found by the id root, not the binding's root view; getRoot returns
   * the ConstraintLayout instead.
   */
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvAlttitle;

  @NonNull
  public final TextView tvTitle;

  private MessageDetailsActBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView ivCover,
      @NonNull RecyclerView messageComponents, @NonNull CoordinatorLayout root,
      @NonNull MaterialToolbar toolbar, @NonNull TextView tvAlttitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingToolbar = collapsingToolbar;
    this.ivCover = ivCover;
    this.messageComponents = messageComponents;
    this.root = root;
    this.toolbar = toolbar;
    this.tvAlttitle = tvAlttitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageDetailsActBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the tree is inflated without parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageDetailsActBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent only shapes layout params. Attaching goes through
    // addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.message_details_act, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, and the first null ends the block with id still set to that view's
   * id. For example, a layout lacking tv_alttitle yields a message naming tv_alttitle even if
   * tv_title is also absent.
   */
  @NonNull
  public static MessageDetailsActBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.message_components;
      RecyclerView messageComponents = ViewBindings.findChildViewById(rootView, id);
      if (messageComponents == null) {
        break missingId;
      }

      id = R.id.root;
      CoordinatorLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_alttitle;
      TextView tvAlttitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlttitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast means a root of another type throws
      // ClassCastException here.
      return new MessageDetailsActBinding((ConstraintLayout) rootView, appbar, collapsingToolbar,
          ivCover, messageComponents, root, toolbar, tvAlttitle, tvTitle);
    }
    // Converts the numeric id to its resource name so the NullPointerException names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
