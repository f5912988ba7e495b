/*
 * Abstract base for rows that show a single store. bind loads the brand logo with Picasso and
 * fills the distance, name and check-in location texts. It shows, hides or blanks the campaign
 * label, and wires two click targets to the presenter. Subclasses decide whether a label may
 * appear at all and report their own row type.
 */
package nearby.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.CampaignLabel;
import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.feature.nearby.places.internal.places.presenter.NearbyPlacesListPresenter;

import app.core.view.util.TextStyleUtils;

import app.deeplink.AppUtils;

public abstract class StoreItemViewHolder extends NearbyViewHolder {
    View storeItemView;
    ImageView brandLogoView;
    TextView distanceView;
    TextView storeNameView;
    TextView checkinLocationView;
    TextView campaignLabelView;

    StoreItemViewHolder(View itemView) {
        super(itemView);

        storeItemView = itemView.findViewById(R.id.store_item);
        brandLogoView = itemView.findViewById(R.id.iv_brand_logo);
        distanceView = itemView.findViewById(R.id.tv_distance);
        storeNameView = itemView.findViewById(R.id.tv_store_name);
        checkinLocationView = itemView.findViewById(R.id.tv_checkin_location);
        campaignLabelView = itemView.findViewById(R.id.tv_campaign_label);
    }

    private static void onDistanceClick(NearbyPlacesListPresenter presenter, NearbyStore item, View view) {
        if (presenter != null) {
            presenter.onStoreFavoriteToggled(item);
        }
    }

    private static void onStoreClick(NearbyPlacesListPresenter presenter, NearbyStore item, View view) {
        if (presenter != null) {
            presenter.onStoreSelected(item);
        }
    }

    public void bind(NearbyStore store, NearbyPlacesListPresenter presenter, boolean showCampaignLabel) {
        // fit() sizes the image to the view and so waits until the view is measured; the
        // placeholder shows until the logo arrives.
        Picasso.get().load(AppUtils.buildRemoteUri(store.getBrandLogo()))
                .placeholder(R.drawable.img_brand_logo_placeholder)
                .fit()
                .into(brandLogoView);

        distanceView.setText(store.getDistance());
        storeNameView.setText(store.getStoreName());
        checkinLocationView.setText(store.getCheckinLocation());

        // Three outcomes. With showCampaignLabel false the label is GONE and takes no space. With
        // it true but the label null or empty, the label is INVISIBLE and keeps its space.
        // Otherwise the text and parsed color are applied to the label and it becomes visible.
        if (showCampaignLabel) {
            CampaignLabel campaignLabel = store.getCampaignLabel();

            if (campaignLabel != null && !TextUtils.isEmpty(campaignLabel.getLabel())) {
                campaignLabelView.setText(campaignLabel.getLabel());

                // parseColorSafe turns the label's color string into a color int. That int goes
                // both to the text color and to TextStyleUtils.applyColor.
                int color = AppUtils.parseColorSafe(campaignLabel.getColor());
                campaignLabelView.setTextColor(color);
                TextStyleUtils.applyColor(campaignLabelView, color);

                campaignLabelView.setVisibility(View.VISIBLE);
            } else {
                campaignLabelView.setVisibility(View.INVISIBLE);
            }
        } else {
            campaignLabelView.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind so a recycled row captures the current store. A
        // tap on the distance toggles the store's favorite state, a tap on the row selects the
        // store, and with a null presenter both do nothing.
        distanceView.setOnClickListener(v -> onDistanceClick(presenter, store, v));
        storeItemView.setOnClickListener(v -> onStoreClick(presenter, store, v));
    }
}
