/*
 * Connects the issue dialog's nine view fields to views found under source when it is constructed,
 * and sets all nine back to null on unbind. The root and the text area are looked up without a
 * type and kept as plain View. The other seven go through Utils.b with the class each field
 * expects. unbind clears target before the fields, so a second call throws IllegalStateException.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.tickets.issue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class BonusTicketIssueDialogImpl_ViewBinding implements Unbinder {

  private BonusTicketIssueDialogImpl target;

  public BonusTicketIssueDialogImpl_ViewBinding(BonusTicketIssueDialogImpl target, View source) {
    this.target = target;

    // No class is passed here, so the field receives whatever view carries dialog_root.
    target.mDlgRoot = Utils.findRequiredView(source, R.id.dialog_root, "field 'mDlgRoot'");
    // The expected type and a quoted field name are passed with each id.
    target.mStarsFrame = Utils.b(source, R.id.stars_frame, "field 'mStarsFrame'", ViewGroup.class);
    target.mTextArea = Utils.findRequiredView(source, R.id.text_area, "field 'mTextArea'");
    target.mTvBonusTicketTypeLabel = Utils.b(source, R.id.tv_bonus_ticket_issue_type_label, "field 'mTvBonusTicketTypeLabel'", TextView.class);
    target.mTvBonusTicketDescription = Utils.b(source, R.id.tv_bonus_ticket_issue_description, "field 'mTvBonusTicketDescription'", TextView.class);
    target.mIvTicketBgGlitter = Utils.b(source, R.id.ticket_bg_glitter, "field 'mIvTicketBgGlitter'", ImageView.class);
    target.mIvTicketBg = Utils.b(source, R.id.ticket_bg, "field 'mIvTicketBg'", ImageView.class);
    target.mIvTicket = Utils.b(source, R.id.ticket, "field 'mIvTicket'", ImageView.class);
    target.mBtnGetReward = Utils.b(source, R.id.btn_get_bonus_ticket_reward, "field 'mBtnGetReward'", Button.class);
  }

  @Override
  public void unbind() {
    BonusTicketIssueDialogImpl target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields, so a later unbind on this binding hits the null check.
    this.target = null;

    // Fields are nulled in the same order they were assigned in the constructor.
    target.mDlgRoot = null;
    target.mStarsFrame = null;
    target.mTextArea = null;
    target.mTvBonusTicketTypeLabel = null;
    target.mTvBonusTicketDescription = null;
    target.mIvTicketBgGlitter = null;
    target.mIvTicketBg = null;
    target.mIvTicket = null;
    target.mBtnGetReward = null;
  }
}
