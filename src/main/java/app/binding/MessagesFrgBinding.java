/*
 * Binds the messages_frg layout, holding a SwipeRefreshLayout, a TabLayout, a ViewPager2 and a
 * FrameLayout. inflate creates the tree and passes its root to bind. bind looks the four views up
 * in order and either returns the binding or throws naming the first id that is absent. getRoot
 * returns the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

import ht.spotlig.rakutenchk.R;

public final class MessagesFrgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * The field name differs from its id: this pager is found by R.id.tab_views.
   */
  @NonNull
  public final ViewPager2 tabPager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final FrameLayout tabsState;

  private MessagesFrgBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ViewPager2 tabPager,
      @NonNull TabLayout tabs, @NonNull FrameLayout tabsState) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.tabPager = tabPager;
    this.tabs = tabs;
    this.tabsState = tabsState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessagesFrgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params; the root is attached through addView, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.messages_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessagesFrgBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // A missing pager is reported under the name tab_views, not tabPager.
      id = R.id.tab_views;
      ViewPager2 tabPager = ViewBindings.findChildViewById(rootView, id);
      if (tabPager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tabs_state;
      FrameLayout tabsState = ViewBindings.findChildViewById(rootView, id);
      if (tabsState == null) {
        break missingId;
      }

      return new MessagesFrgBinding((ConstraintLayout) rootView, swipeRefresh, tabPager, tabs,
          tabsState);
    }
    // For example, a layout with swipe_refresh and tab_views but without tabs reports tabs, since
    // the tabs_state lookup is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
