/*
 * Base RecyclerView holder for store components. Its type parameter means each subclass's bind
 * receives its own component model alongside the whole store detail.
 */
package app.store.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ht.spotlig.rcheck.api.model.StoreComponent;
import ht.spotlig.rcheck.api.model.StoreDetail;

public abstract class StoreComponentHolder<T extends StoreComponent> extends RecyclerView.ViewHolder {
    public StoreComponentHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(StoreDetail storeDetail, T component);
}
