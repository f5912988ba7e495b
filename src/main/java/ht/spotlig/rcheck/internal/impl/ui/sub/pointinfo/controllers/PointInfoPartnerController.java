/*
 * Builds the partner section of the point-info screen: one card per partner, inflated into a list
 * each time the section view is attached and removed when it is detached. The partner list is read
 * from the data once, at construction. Status labels come from two parallel string arrays, paired
 * into a key-to-label map on each attach. Taps on cards whose status is not UNKNOWN are tracked
 * and passed to the presenter's openPartner with the partner id.
 */
package ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.g.c.u;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.Me;
import ht.spotlig.rcheck.api.model.RenneVia;
import ht.spotlig.rcheck.internal.impl.ui.sub.pointinfo.PointInfoSection;
import ht.spotlig.rcheck.internal.mvp.presenter.PointInfoPresenter;
import ht.spotlig.rcheck.monitoring.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PointInfoPartnerController extends PointInfoSection {

    /**
     * Filled once from the data's partner list; the cards are rebuilt from this list on every
     * attach.
     */
    private final List<RenneVia> partners = new ArrayList<>();

    @BindView(R.id.partner_point_list)
    LinearLayout mRenneViaList;

    Unbinder unbinder;

    public PointInfoPartnerController(Me data, PointInfoPresenter presenter) {
        super(data, presenter);
        partners.addAll(data.getPointPartners());
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        // Binding happens on attach because the section view is only available here;
        // onViewDetachedFromWindow undoes it.
        unbinder = ButterKnife.bind(this, view);
        final Context context = view.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Clearing first means a second attach rebuilds the cards instead of adding a second set.
        mRenneViaList.removeAllViews();

        Resources resources = context.getResources();
        String[] keys = resources.getStringArray(R.array.partner_point_registration_status_values);
        String[] values = resources.getStringArray(R.array.partner_point_registration_status_label);
        Map<String, String> pointStatus = new HashMap<>();
        // Pairs entries by index and drops extras from the longer array. For example, 5 keys and 4
        // labels map only the first 4 keys, and a status with no mapped key gets a null label.
        int limit = Math.min(keys.length, values.length);
        for (int i =0; i < limit; i++){
            pointStatus.put(keys[i], values[i]);
        }

        for (final RenneVia partner : partners) {
            View partnerCard = createItemView(inflater, mRenneViaList, partner, pointStatus);
            mRenneViaList.addView(partnerCard);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // Unbinding nulls mRenneViaList, so the list is emptied first, while the field still holds
        // the view.
        mRenneViaList.removeAllViews();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private View createItemView(LayoutInflater inflater, ViewGroup parent, final RenneVia partner, Map<String, String> pointStatus) {
        final View view = inflater.inflate(R.layout.point_info_rennevia_item, parent, false);

        // The holder fills the card at once in its constructor; storing it as the tag keeps it
        // reachable from the view.
        view.setTag(new PartnerCardHolder(view, partner, pointStatus));

        // UNKNOWN cards get no click listener, so only partners with a known status can be opened.
        if (partner.getStatus() != RenneVia.Status.UNKNOWN){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PointInfoPresenter presenter = getPresenter();
                    // If getPresenter() returns null, the tap is dropped without being tracked.
                    if (presenter != null) {
                        Analytics.track(Analytics.Screen.SUB_POINT_INFO,
                                Analytics.EventCategory.UI, Analytics.Action.TAP,
                                "RenneVia", partner.getName(), false);

                        presenter.openPartner(partner.getId());
                    }
                }
            });
        }

        return view;
    }

    static class PartnerCardHolder {
        PartnerCardHolder(View view, RenneVia partner, Map<String, String> pointStatus) {
            bind(view, partner, pointStatus);
        }

        private void bind(View view, RenneVia partner, Map<String, String> pointStatus) {
            ImageView icon = (ImageView) ButterKnife.findById(view, R.id.iv_partner_card_icon);
            final Context context = icon.getContext();

            u.a(context).a(partner.getIconUrl()).a(R.drawable.iv_loading_bg).a(icon);

            TextView name = (TextView) ButterKnife.findById(view, R.id.tv_partner_card_name);
            name.setText(partner.getName());

            TextView status = (TextView) ButterKnife.findById(view, R.id.tv_registration_status);

            // The status enum's toString is the lookup key into the map built from the two string
            // arrays.
            status.setText(pointStatus.get(partner.getStatus().toString()));
            // Only ERROR gets an icon; every other status passes 0, which means no drawable.
            switch (partner.getStatus()) {
                case REGISTERED:
                    applyStatusStyle(context, status, 0);
                    break;

                case PENDING:
                    applyStatusStyle(context, status, 0);
                    break;

                case UNREGISTERED:
                    applyStatusStyle(context, status, 0);
                    break;

                case ERROR:
                    applyStatusStyle(context, status, R.drawable.ic_error);
                    break;

                case UNKNOWN:
                    applyStatusStyle(context, status, 0);
                    break;
            }
        }

        private void applyStatusStyle(Context context, TextView status, @DrawableRes int iconId) {
            status.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
            // iconId also picks the colour: 0 gives gray600, any icon gives primary_color. For
            // example, ERROR with ic_error is coloured primary_color.
            status.setTextColor(ContextCompat.getColor(context, iconId == 0 ? R.color.gray600 : R.color.primary_color));
        }
    }
}
