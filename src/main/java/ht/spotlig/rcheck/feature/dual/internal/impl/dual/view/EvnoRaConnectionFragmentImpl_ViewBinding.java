/*
 * Fills the seven view fields of EvnoRaConnectionFragmentImpl from the connection layout, each
 * checked against its declared type, and nulls all seven in unbind. The fragment creates this
 * through ButterKnife.bind in onCreateView and calls unbind from onDestroyView.
 */
package ht.spotlig.rcheck.feature.dual.internal.impl.dual.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class EvnoRaConnectionFragmentImpl_ViewBinding implements Unbinder {
  private EvnoRaConnectionFragmentImpl target;

  public EvnoRaConnectionFragmentImpl_ViewBinding(EvnoRaConnectionFragmentImpl target, View source) {
    this.target = target;

    // mLayout must be a FrameLayout, because the fragment adds road-line views with
    // FrameLayout.LayoutParams and gravity.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.connection_layout, "field 'mLayout'", FrameLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_dual_checkin_connection_title, "field 'mTvTitle'", TextView.class);
    target.mIvBackground = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_background, "field 'mIvBackground'", ImageView.class);
    target.mIvForeground = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_foreground, "field 'mIvForeground'", ImageView.class);
    target.mIvMask = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_mask, "field 'mIvMask'", ImageView.class);
    target.mIvWave = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_wave, "field 'mIvWave'", ImageView.class);
    // mIvDone is bound like the rest, but the fragment keeps it GONE until showCheckinSuccess
    // shows it.
    target.mIvDone = Utils.findRequiredViewAsType(source, R.id.iv_dual_checkin_connection_done, "field 'mIvDone'", ImageView.class);
  }

  @Override
  public void unbind() {
    EvnoRaConnectionFragmentImpl target = this.target;
    // A second unbind throws, so the fragment must not call it again after the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.mTvTitle = null;
    target.mIvBackground = null;
    target.mIvForeground = null;
    target.mIvMask = null;
    target.mIvWave = null;
    target.mIvDone = null;
  }
}
