/*
 * Abstract RecyclerView holder base whose subclasses each report a NearbyPromotionType for their
 * row.
 */
package nearby.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.nearby.stores.NearbyPromotionType;

public abstract class NearbyGroupViewHolder extends RecyclerView.ViewHolder {

    NearbyGroupViewHolder(View itemView) {
        super(itemView);
    }

    public abstract NearbyPromotionType getType();

}
