/*
 * Placeholder row for the first load; it binds no data and only reports the INITIAL_LOAD type.
 */
package nearby.view;

import android.view.View;

import app.nearby.stores.NearbyStoreViewType;

public class InitialLoadViewHolder extends NearbyViewHolder {

    public InitialLoadViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public NearbyStoreViewType getType() {
        return NearbyStoreViewType.INITIAL_LOAD;
    }
}
