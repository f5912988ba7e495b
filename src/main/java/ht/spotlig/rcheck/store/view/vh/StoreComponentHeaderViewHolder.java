/*
 * Shows a header component by writing its text into a single TextView that ButterKnife binds in
 * the constructor. The store detail passed to bind is not used.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentHeader;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentHeaderViewHolder
        extends ComponentViewHolder<StoreComponentHeader> {

    @BindView(R.id.store_component_header)
    TextView mHeader;

    public StoreComponentHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(StoreDetail detail, StoreComponentHeader component) {

        // The text is replaced on every bind, so a recycled holder keeps no earlier header.
        mHeader.setText(component.getText());
    }
}
