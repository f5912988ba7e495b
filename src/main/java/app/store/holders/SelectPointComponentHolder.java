/*
 * Lists a component's point partners as rows of name and image inside a container. Existing child
 * views are reused by position, and new rows are inflated only when the list grows. Children past
 * the last partner are then removed, so after bind the container holds one row per partner.
 */
package app.store.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.RenneVia;
import ht.spotlig.rcheck.api.model.StoreComponentSelectPoint;
import ht.spotlig.rcheck.api.model.StoreDetail;

public class SelectPointComponentHolder extends StoreComponentHolder<StoreComponentSelectPoint> {
    ViewGroup container;

    public SelectPointComponentHolder(View view) {
        super(view);
        this.container = view.findViewById(R.id.selectpoint_list);
    }

    private void removeExtraViews(int startIndex) {
        // Removes every child from startIndex to the end. With 5 children and startIndex 3, it
        // removes 2.
        this.container.removeViews(startIndex, this.container.getChildCount() - startIndex);
    }

    @Override
    public void bind(StoreDetail storeDetail, StoreComponentSelectPoint component) {
        LayoutInflater inflater = LayoutInflater.from(this.container.getContext());
        int i = 0;
        for (RenneVia partner : component.getPointPartners()) {
            View item = this.container.getChildAt(i);
            if (item == null) {
                // The row is inflated without attaching so its layout params come from the
                // container, then added explicitly.
                item = inflater.inflate(R.layout.store_component_selectpoint_item, this.container, false);
                this.container.addView(item);
            }
            TextView name = item.findViewById(R.id.tv_selectpoint_name);
            ImageView img = item.findViewById(R.id.iv_selectpoint_image);
            name.setText(partner.getPointCardName());
            // The placeholder shows until the partner image loads.
            Picasso.get().load(partner.getImageUrl()).placeholder(R.drawable.loading_bg).into(img);
            i++;
        }
        // Item views left over from a longer previous list are removed
        if (this.container.getChildCount() > i) {
            // Removal runs during this bind, not later from the view's message queue.
            removeExtraViews(i);
        }
    }
}
