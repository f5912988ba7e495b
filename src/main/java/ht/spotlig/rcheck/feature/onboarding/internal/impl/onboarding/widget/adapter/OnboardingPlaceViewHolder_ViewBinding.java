/*
 * Attaches the brand logo image and store name text of one OnboardingPlaceViewHolder from its item
 * view, and clears both in unbind.
 */
package ht.spotlig.rcheck.feature.onboarding.internal.impl.onboarding.widget.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public final class OnboardingPlaceViewHolder_ViewBinding implements Unbinder {
  private OnboardingPlaceViewHolder target;

  public OnboardingPlaceViewHolder_ViewBinding(OnboardingPlaceViewHolder target, View source) {
    this.target = target;

    target.ivBrandLogo = Utils.c(source, R.id.iv_brand_logo, "field 'ivBrandLogo'", ImageView.class);
    target.tvStoreName = Utils.c(source, R.id.tv_store_name, "field 'tvStoreName'", TextView.class);
  }

  @Override
  public void unbind() {
    OnboardingPlaceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind on the same holder throws rather than nulling
    // the fields twice.
    this.target = null;

    target.ivBrandLogo = null;
    target.tvStoreName = null;
  }
}
