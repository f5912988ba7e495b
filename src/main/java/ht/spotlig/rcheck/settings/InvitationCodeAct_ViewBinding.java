/*
 * ButterKnife binding for InvitationCodeAct. It fills the three @BindView fields from the layout
 * and routes taps on the About and Copy views through DebouncingOnClickListener to the activity's
 * onClick. unbind nulls those fields, removes both listeners and drops the target; calling it
 * twice throws IllegalStateException.
 */
package ht.spotlig.rcheck.settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class InvitationCodeAct_ViewBinding implements Unbinder {
  private InvitationCodeAct target;

  private View viewAboutInvitationCode;

  private View viewCopyInvitationCode;

  public InvitationCodeAct_ViewBinding(final InvitationCodeAct target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an ID is missing or its view is not of the given class, so
    // a layout mismatch surfaces here rather than as a null field.
    target.mTvInvitationCode = Utils.findRequiredViewAsType(source, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
    target.mSettingSnsToShare = Utils.findRequiredViewAsType(source, R.id.setting_sns_list, "field 'mSettingSnsToShare'", LinearLayout.class);
    target.mSettingInvitationGuide = Utils.findRequiredViewAsType(source, R.id.setting_invitation_guide, "field 'mSettingInvitationGuide'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_about_invitation_code, "method 'onClick'");
    viewAboutInvitationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_copy_invitation_code, "method 'onClick'");
    viewCopyInvitationCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationCodeAct target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are cleared through the local copy, because this.target is already
    // null.
    target.mTvInvitationCode = null;
    target.mSettingSnsToShare = null;
    target.mSettingInvitationGuide = null;

    viewAboutInvitationCode.setOnClickListener(null);
    viewAboutInvitationCode = null;
    viewCopyInvitationCode.setOnClickListener(null);
    viewCopyInvitationCode = null;
  }
}
