package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.feature.account.internal.account.widget.StateView;

/**
 * Binding for R.layout.account (the Account tab).
 */
public final class AccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout pointInfoFrgContent;

  @NonNull
  public final SwipeRefreshLayout pointInfoFrgRefresh;

  @NonNull
  public final StateView pointInfoFrgState;

  private AccountBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout pointInfoFrgContent,
      @NonNull SwipeRefreshLayout pointInfoFrgRefresh, @NonNull StateView pointInfoFrgState) {
    this.rootView = rootView;
    this.pointInfoFrgContent = pointInfoFrgContent;
    this.pointInfoFrgRefresh = pointInfoFrgRefresh;
    this.pointInfoFrgState = pointInfoFrgState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    int id = R.id.point_info_frg_content;
    LinearLayout content = ViewBindings.findChildViewById(rootView, id);
    if (content != null) {
      id = R.id.point_info_frg_refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh != null) {
        id = R.id.point_info_frg_state;
        StateView state = ViewBindings.findChildViewById(rootView, id);
        if (state != null) {
          return new AccountBinding((FrameLayout) rootView, content, refresh, state);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
