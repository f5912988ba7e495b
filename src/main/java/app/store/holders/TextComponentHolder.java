/*
 * Shows a text component's string in one TextView that is looked up once in the constructor, so
 * each bind only replaces the text.
 */
package app.store.holders;

import android.view.View;
import android.widget.TextView;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponentText;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class TextComponentHolder extends StoreComponentHolder<StoreComponentText> {
    TextView text;

    public TextComponentHolder(View view) {
        super(view);
        text = view.findViewById(R.id.store_component_text);
    }

    @Override
    public void bind(StoreDetail storeDetail, StoreComponentText component) {
        text.setText(component.getText());
    }
}
