/*
 * Feeds a RecyclerView with the components of one store detail and picks a holder class for each
 * component type. setStoreDetail replaces the list and redraws it. getItemViewType turns each
 * component's type into its enum ordinal, and onCreateViewHolder maps that ordinal back to a
 * holder. onBindViewHolder then gives each holder the shared detail plus its own component.
 */
package campaign;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.store.holders.ButtonComponentHolder;
import app.store.holders.HeaderComponentHolder;
import app.store.holders.ImageComponentHolder;
import app.store.holders.SelectPointComponentHolder;
import app.store.holders.StoreComponentHolder;
import app.store.holders.TextComponentHolder;

import ht.spotlig.rakutenchk.R;
import ht.spotlig.rcheck.api.model.StoreComponent;
import ht.spotlig.rcheck.api.model.StoreDetail;
import ht.spotlig.rcheck.feature.storedet.internal.impl.storedet.widget.viewholder.NoOpComponentViewHolder;

import app.deeplink.UrlRouter;
import events.Loggable;

import java.util.ArrayList;
import java.util.List;

public class StoreComponentAdapter extends RecyclerView.Adapter<StoreComponentHolder> {

    /**
     * The adapter's own copy of the detail's components; adapter positions index into this list.
     */
    private final List<StoreComponent> components = new ArrayList<>();

    private final Loggable presenter;
    private final UrlRouter callback;

    /**
     * The last detail set, passed to every bind; it is null until setStoreDetail runs.
     */
    private StoreDetail storeDetail;

    public StoreComponentAdapter(Loggable owner, UrlRouter urlRouter) {
        this.presenter = owner;
        this.callback = urlRouter;
    }

    @Override
    public void onBindViewHolder(StoreComponentHolder holder, int position) {
        holder.bind(this.storeDetail, this.components.get(position));
    }

    @Override
    public StoreComponentHolder onCreateViewHolder(ViewGroup parent, int pos) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The int argument is the view type from getItemViewType, so a TEXT component arrives as
        // TEXT.ordinal() and values() turns it back into TEXT.
        switch (StoreComponent.ComponentType.values()[pos]) {
            case HEADER:
                return new HeaderComponentHolder(inflater.inflate(R.layout.store_component_header, parent, false));
            case TEXT:
                return new TextComponentHolder(inflater.inflate(R.layout.store_component_text, parent, false));
            case IMAGE:
                return new ImageComponentHolder(inflater.inflate(R.layout.store_component_image, parent, false));
            case BUTTON:
                // Only button holders receive the logger and the URL router.
                return new ButtonComponentHolder(this.presenter, this.callback, inflater.inflate(R.layout.store_component_button, parent, false));
            case SELECTPOINT:
                return new SelectPointComponentHolder(inflater.inflate(R.layout.store_component_selectpoint, parent, false));
            default:
                // Any component type without its own case gets a holder built from the dummy
                // layout.
                return new NoOpComponentViewHolder(inflater.inflate(R.layout.store_component_dummy, parent, false));
        }
    }

    public void setStoreDetail(StoreDetail storeDetail) {
        this.storeDetail = storeDetail;
        // Clearing before addAll makes this a full replacement, and notifyDataSetChanged then
        // rebinds every row; storeDetail must not be null because getComponents is called on it.
        this.components.clear();
        this.components.addAll(storeDetail.getComponents());
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return components.size();
    }

    @Override
    public int getItemViewType(int position) {
        return components.get(position).getType().ordinal();
    }
}
