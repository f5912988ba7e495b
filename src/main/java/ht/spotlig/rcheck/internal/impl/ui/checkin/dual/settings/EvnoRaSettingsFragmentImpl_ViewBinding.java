/*
 * Its constructor looks up each view id in the source view, checks its type and assigns it to the
 * matching field of the fragment. unbind sets those fields back to null. The stored target is
 * nulled first, so a second unbind throws IllegalStateException. The fragment keeps this object as
 * its unbinder and calls unbind in onDestroyView. A new instance from the next onCreateView
 * replaces it.
 */
package ht.spotlig.rcheck.internal.impl.ui.checkin.dual.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

/**
 * Holds the five view fields of EvnoRaSettingsFragmentImpl from its layout until unbind.
 */
public class EvnoRaSettingsFragmentImpl_ViewBinding implements Unbinder {
  private EvnoRaSettingsFragmentImpl target;

  public EvnoRaSettingsFragmentImpl_ViewBinding(EvnoRaSettingsFragmentImpl target,
      View source) {
    this.target = target;

    target.mLvRequirements = Utils.b(source, R.id.lv_dual_checkin_requirements, "field 'mLvRequirements'", ListView.class);
    target.mTvTitle = Utils.b(source, R.id.tv_dual_checkin_title, "field 'mTvTitle'", TextView.class);
    target.mTvText = Utils.b(source, R.id.tv_dual_checkin_text, "field 'mTvText'", TextView.class);
    target.mIvStoreImage = Utils.b(source, R.id.iv_dual_checkin, "field 'mIvStoreImage'", ImageView.class);
    target.mBtnConnect = Utils.b(source, R.id.btn_dual_checkin_connect, "field 'mBtnConnect'", Button.class);
  }

  @Override
  public void unbind() {
    EvnoRaSettingsFragmentImpl target = this.target;
    // This guard makes unbind a single-use call for each instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvRequirements = null;
    target.mTvTitle = null;
    target.mTvText = null;
    target.mIvStoreImage = null;
    target.mBtnConnect = null;
  }
}
