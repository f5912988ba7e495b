/*
 * Row holder for the reminders list: bind shows a Reminder's headline and its expiry date as
 * formatted by DateFormatter. When the reminder has an action, taps go to the presenter's
 * onReminderClick.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.g.c.u;

import ht.spotlig.rcheck.api.model.Reminder;
import ht.spotlig.rcheck.internal.AppUtils;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;
import ht.spotlig.rcheck.util.DateFormatter;

class ReminderViewHolder extends RecyclerView.ViewHolder {

    @BindView
    View mReminderItem;

    @BindView
    ImageView mIvReminderIcon;

    @BindView
    TextView mTvReminderText;

    @BindView
    TextView mTvExpireDateTime;

    void bind(String imageBaseUrl, Reminder reminder, DashboardPresenter presenter) {
        // An empty logo leaves the icon as the recycled row last had it.
        if (!TextUtils.isEmpty(reminder.getLogo())) {
            u.a(mIvReminderIcon.getContext()).a(AppUtils.resolveImageUrl(imageBaseUrl, reminder.getLogo())).a().a(mIvReminderIcon);
        }
        mTvReminderText.setText(reminder.getHeadline());
        mTvExpireDateTime.setText(DateFormatter.format(reminder.getExpireDate()));
        // No action means no listener, so tapping a recycled row cannot trigger the reminder it
        // showed before.
        if (TextUtils.isEmpty(reminder.getAction())) {
            mReminderItem.setOnClickListener(null);
        } else {
            mReminderItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are dropped when presenter is null.
                    if (presenter != null) {
                        presenter.onReminderClick(reminder);
                    }
                }
            });
        }
    }

    ReminderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
