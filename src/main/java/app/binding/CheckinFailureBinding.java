package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ht.spotlig.rakutenchk.R;

/**
 * View binding of dlg_checkin_failure.
 */
public final class CheckinFailureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckinFailureToolbarBinding toolbarLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnSupport;

  @NonNull
  public final Button btnToMap;

  @NonNull
  public final Button btnToStore;

  private CheckinFailureBinding(@NonNull LinearLayout rootView, @NonNull CheckinFailureToolbarBinding toolbarLayout, @NonNull TextView title, @NonNull TextView description, @NonNull Button btnRetry, @NonNull Button btnSupport, @NonNull Button btnToMap, @NonNull Button btnToStore) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.title = title;
    this.description = description;
    this.btnRetry = btnRetry;
    this.btnSupport = btnSupport;
    this.btnToMap = btnToMap;
    this.btnToStore = btnToStore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckinFailureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_checkin_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckinFailureBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayoutView == null) {
        break missingId;
      }
      CheckinFailureToolbarBinding toolbarLayout = CheckinFailureToolbarBinding.bind(toolbarLayoutView);

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_support;
      Button btnSupport = ViewBindings.findChildViewById(rootView, id);
      if (btnSupport == null) {
        break missingId;
      }

      id = R.id.btn_to_map;
      Button btnToMap = ViewBindings.findChildViewById(rootView, id);
      if (btnToMap == null) {
        break missingId;
      }

      id = R.id.btn_to_store;
      Button btnToStore = ViewBindings.findChildViewById(rootView, id);
      if (btnToStore == null) {
        break missingId;
      }

      return new CheckinFailureBinding((LinearLayout) rootView, toolbarLayout, title, description, btnRetry, btnSupport, btnToMap, btnToStore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
