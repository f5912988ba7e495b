package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

/**
 * Binding for R.layout.campaigns_frg (the Events tab).
 */
public final class CampaignsBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final RecyclerView campaignsComponents;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private CampaignsBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull RecyclerView campaignsComponents) {
    this.rootView = rootView;
    this.campaignsComponents = campaignsComponents;
    this.swipeRefresh = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.campaigns_frg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CampaignsBinding bind(@NonNull View rootView) {
    RecyclerView list = ViewBindings.findChildViewById(rootView, R.id.campaigns_components);
    if (list == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.campaigns_components)));
    }
    return new CampaignsBinding((SwipeRefreshLayout) rootView, list);
  }
}
