/*
 * Drives the session card on the dashboard: the constructor binds the seven card views, and bind
 * switches the card between two looks using isEvnoRa and the SojourningStore, with updateStoreInfo
 * filling the store texts. updateStoreInfo picks the session sentence and until label based on
 * whether the store is active and whether any time remains. bind can run repeatedly, and each call
 * resets the card colours and the visibility of both timers and the button.
 */
package ht.spotlig.rcheck.internal.impl.ui.dashboard;

import android.app.Activity;
import android.support.v4.app.a_2;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.SojourningStore;
import ht.spotlig.rcheck.checkin.SessionTimerTextView;
import ht.spotlig.rcheck.checkin.UntilTimerTextView;
import ht.spotlig.rcheck.internal.device.DeviceState;
import ht.spotlig.rcheck.internal.mvp.presenter.DashboardPresenter;

import java.util.concurrent.TimeUnit;

public class SessionViewHolder {
    @BindView
    CardView card;
    @BindView
    TextView storeName;
    @BindView
    TextView sessionText;
    @BindView
    TextView untilLabel;
    @BindView
    UntilTimerTextView sessionUntil;
    @BindView
    SessionTimerTextView sessionUntilTime;
    @BindView
    Button sessionAction;

    /**
     * There are two looks. The dual-checkin colours with timers and no button apply only when
     * isEvnoRa is true and store is non-null. Otherwise the white card with a settings button
     * applies. With a null store the store texts keep whatever they showed before.
     */
    void bind(Activity context, DashboardPresenter presenter, boolean isEvnoRa, SojourningStore store) {
        // The store texts are updated first, because the later GONE on sessionUntil must override
        // the VISIBLE that updateStoreInfo may set.
        if (!isEvnoRa || store == null) {
            if (store != null) {
                updateStoreInfo(context, store);
            }
            card.setCardBackgroundColor(a_2.c(context, android.R.color.white));
            storeName.setTextColor(a_2.c(context, android.R.color.black));
            sessionText.setTextColor(a_2.c(context, android.R.color.black));
            untilLabel.setTextColor(a_2.c(context, android.R.color.black));
            sessionUntil.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the time view's space in the layout.
            sessionUntilTime.setVisibility(View.INVISIBLE);
            // Each bind replaces the earlier listener, and presenter must be non-null by the time
            // the button is tapped, because the click calls it directly.
            sessionAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    presenter.showSettings(context);
                }
            });

            String actionText;
            // The button text follows DeviceState.isServiceEnabled at bind time and changes only
            // when bind runs again.
            if (DeviceState.isServiceEnabled(context)) {
                actionText = context.getString(R.string.dashboard_session_btn_connection);
            } else {
                actionText = context.getString(R.string.dashboard_session_btn_settings);
            }
            sessionAction.setText(actionText);

            sessionAction.setVisibility(View.VISIBLE);
        } else {
            card.setCardBackgroundColor(a_2.c(context, R.color.dual_checkin_background));
            storeName.setTextColor(a_2.c(context, android.R.color.white));
            sessionText.setTextColor(a_2.c(context, android.R.color.white));
            untilLabel.setTextColor(a_2.c(context, android.R.color.white));

            // store is non-null here, because this branch needs both isEvnoRa and a store.
            sessionUntil.setRemainingDurationIns(store.getRemainingSeconds());
            sessionUntilTime.setTextColor(a_2.c(context, android.R.color.white));
            // Both timers get the same remaining seconds; sessionUntilTime is made visible here,
            // while updateStoreInfo below decides whether sessionUntil is shown.
            sessionUntilTime.setRemainingDurationIns(store.getRemainingSeconds());
            sessionUntilTime.setVisibility(View.VISIBLE);

            // This look has no button; a listener from an earlier bind stays attached, but a GONE
            // view cannot be tapped.
            sessionAction.setVisibility(View.GONE);

            // The store texts come last here, so updateStoreInfo sets sessionUntil's final
            // visibility, which is hidden when no time remains.
            updateStoreInfo(context, store);
        }
    }

    /**
     * Chooses one of four sentence and label pairs: active stores quote getMaxDuration, and
     * inactive ones quote getDuration. When time is left, the sentence also gets elapsed minutes,
     * for example 150 elapsed seconds becomes 2 because TimeUnit truncates.
     */
    private void updateStoreInfo(Activity context, SojourningStore store) {
        storeName.setText(store.getName());
        if (store.isActive()) {
            // Zero or negative remaining seconds count as over, which shows the over label and
            // hides the until timer.
            if (store.getRemainingSeconds() <= 0) {
                sessionText.setText(context.getString(R.string.dashboard_session_text_checked_in_over, store.getMaxDuration()));
                untilLabel.setText(context.getString(R.string.dashboard_session_until_label_over));
                sessionUntil.setVisibility(View.GONE);
            } else {
                sessionText.setText(context.getString(R.string.dashboard_session_text_checked_in, TimeUnit.SECONDS.toMinutes(store.getElapsedSeconds()), store.getMaxDuration()));
                untilLabel.setText(context.getString(R.string.dashboard_session_until_label));
                sessionUntil.setVisibility(View.VISIBLE);
            }
        } else {
            // Same split as above for an inactive store, but the sentence uses getDuration instead
            // of getMaxDuration.
            if (store.getRemainingSeconds() <= 0) {
                sessionText.setText(context.getString(R.string.dashboard_session_text_over, store.getDuration()));
                untilLabel.setText(context.getString(R.string.dashboard_session_until_label_over));
                sessionUntil.setVisibility(View.GONE);
            } else {
                sessionText.setText(context.getString(R.string.dashboard_session_text, TimeUnit.SECONDS.toMinutes(store.getElapsedSeconds()), store.getDuration()));
                untilLabel.setText(context.getString(R.string.dashboard_session_until_label));
                sessionUntil.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * There is no view-holder superclass, so itemView is used only for the ButterKnife bind and is
     * not kept.
     */
    SessionViewHolder(View itemView) {
        ButterKnife.bind(this, itemView);
    }
}
