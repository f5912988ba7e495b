/*
 * Fills the four view fields of ReminderViewHolder from its row layout by resource id, and nulls
 * them in unbind so the holder no longer refers to the views.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ht.spotlig.rakutenchk.R;

public class ReminderViewHolder_ViewBinding implements Unbinder {
    private ReminderViewHolder target;

    public ReminderViewHolder_ViewBinding(ReminderViewHolder target, View source) {
        this.target = target;

        // All four lookups are required; the quoted field name ends up in the error when an id is
        // missing or the view has another type.
        target.mReminderItem = Utils.findRequiredView(source, R.id.reminder_item, "field 'mReminderItem'");
        target.mIvReminderIcon = Utils.findRequiredViewAsType(source, R.id.iv_reminder_icon, "field 'mIvReminderIcon'", ImageView.class);
        target.mTvReminderText = Utils.findRequiredViewAsType(source, R.id.tv_reminder_text, "field 'mTvReminderText'", TextView.class);
        target.mTvExpireDateTime = Utils.findRequiredViewAsType(source, R.id.tv_expire_dt, "field 'mTvExpireDateTime'", TextView.class);
    }

    @Override
    public void unbind() {
        ReminderViewHolder target = this.target;
        // A null target means unbind already ran, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mReminderItem = null;
        target.mIvReminderIcon = null;
        target.mTvReminderText = null;
        target.mTvExpireDateTime = null;
    }
}
