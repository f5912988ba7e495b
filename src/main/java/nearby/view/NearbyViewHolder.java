/*
 * Abstract RecyclerView holder base for the nearby stores list; each subclass reports its
 * NearbyStoreViewType.
 */
package nearby.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.nearby.stores.NearbyStoreViewType;

public abstract class NearbyViewHolder extends RecyclerView.ViewHolder {

    NearbyViewHolder(View itemView) {
        super(itemView);
    }

    public abstract NearbyStoreViewType getType();

}
