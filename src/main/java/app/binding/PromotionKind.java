package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the store screen's check-in panel (R.id.check_in_panel). CheckInPanelHolder
 * looks up the panel's own views, so only the root is held here.
 */
public final class PromotionKind implements ViewBinding {
  @NonNull
  private final View rootView;

  private PromotionKind(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionKind bind(@NonNull View rootView) {
    return new PromotionKind(rootView);
  }
}
