/*
 * Shows a plain text component by setting its text on a TextView bound in the constructor. The
 * store detail is ignored.
 */
package ht.spotlig.rcheck.store.view.vh;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentText;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class StoreComponentTextViewHolder
        extends ComponentViewHolder<StoreComponentText> {

    @BindView(R.id.store_component_text)
    TextView mText;

    public StoreComponentTextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(StoreDetail detail, StoreComponentText component) {
        // Overwrites the previous text, so recycled holders show no stale content.
        mText.setText(component.getText());
    }
}
