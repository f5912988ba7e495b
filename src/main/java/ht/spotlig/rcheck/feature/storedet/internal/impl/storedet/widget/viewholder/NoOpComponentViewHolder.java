/*
 * Supplies a store component holder whose bind receives the store detail and a contentless
 * component and changes no view, so the row shows whatever was inflated.
 */
package ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder;

import android.view.View;

import app.store.holders.StoreComponentHolder;

import ht.spotlig.rcheck.api.model.StoreDetail;

/**
 * A no-op holder - binding does nothing.
 */
public class NoOpComponentViewHolder extends StoreComponentHolder<NoOpComponent> {
    public NoOpComponentViewHolder(View _view) {
        super(_view);
    }

    @Override
    public void bind(StoreDetail _detail, NoOpComponent _data) {
    }
}
