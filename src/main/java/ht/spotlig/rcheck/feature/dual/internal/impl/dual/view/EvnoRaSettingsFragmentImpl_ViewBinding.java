/*
 * Assigns the settings fragment's five view fields from the inflated layout by id and nulls them
 * in unbind. The constructor must run after the layout exists. unbind works only once: a second
 * call throws IllegalStateException because target is already null.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EvnoRaSettingsFragmentImpl_ViewBinding implements Unbinder {
  private EvnoRaSettingsFragmentImpl target;

  public EvnoRaSettingsFragmentImpl_ViewBinding(EvnoRaSettingsFragmentImpl target,
      View source) {
    this.target = target;

    target.mLvRequirements = Utils.c(source, R.id.lv_dual_checkin_requirements, "field 'mLvRequirements'", ListView.class);
    target.mTvTitle = Utils.c(source, R.id.tv_dual_checkin_title, "field 'mTvTitle'", TextView.class);
    target.mTvText = Utils.c(source, R.id.tv_dual_checkin_text, "field 'mTvText'", TextView.class);
    target.mIvStoreImage = Utils.c(source, R.id.iv_dual_checkin, "field 'mIvStoreImage'", ImageView.class);
    target.mBtnConnect = Utils.c(source, R.id.btn_dual_checkin_connect, "field 'mBtnConnect'", Button.class);
  }

  @Override
  public void unbind() {
    EvnoRaSettingsFragmentImpl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated unbind fails at the check above
    // instead of silently running twice.
    this.target = null;

    // After this the fragment's view fields are null, so its methods that touch views must not run
    // until a new binding is made.
    target.mLvRequirements = null;
    target.mTvTitle = null;
    target.mTvText = null;
    target.mIvStoreImage = null;
    target.mBtnConnect = null;
  }
}
