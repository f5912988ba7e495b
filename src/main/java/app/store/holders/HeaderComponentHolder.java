/*
 * Binds a header component's text into a single TextView that is found once at construction, so
 * each bind only sets the text.
 */
package app.store.holders;

import android.view.View;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentHeader;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class HeaderComponentHolder extends StoreComponentHolder<StoreComponentHeader> {
    TextView headerText;

    public HeaderComponentHolder(View view) {
        super(view);
        headerText = view.findViewById(R.id.store_component_header);
    }

    @Override
    public void bind(StoreDetail storeDetail, StoreComponentHeader component) {
        headerText.setText(component.getHeaderText());
    }
}
