/*
 * Lists every row kind the nearby-stores list can show, each tied to the layout it inflates. The
 * layout id doubles as the RecyclerView view type, and fromLayoutId() reverses it. The first five
 * constants are single rows chosen from the load state; EMPTY and LOAD_MORE are trailing rows; the
 * rest come from loaded elements.
 */
package app.nearby.stores;

import ht.spotlig.rakutenchk.R;

public enum NearbyStoreViewType {
    INITIAL_LOAD(R.layout.top_nearby_stores_loading),
    NO_LOCATION_PERMISSION(R.layout.top_nearby_stores_no_location_permission),
    NO_LOCATION_PERMISSION_PERMANENT(R.layout.top_nearby_stores_no_location_permission_permanent),
    NO_LOCATION_SERVICE(R.layout.top_nearby_stores_no_location_service),
    ERROR(R.layout.top_nearby_stores_error),
    EMPTY(R.layout.default_empty_layout),

    /**
     * Constant names matter: NearbyStoresAdapter finds these by upper-casing an element's type
     * value, so renaming one breaks that lookup.
     */
    STORE_COMMON(R.layout.nearby_stores_frg_store_common),
    LOAD_MORE(R.layout.nearby_stores_frg_loadmore),
    SECTION(R.layout.nearby_stores_frg_section),
    SINGLE_STORE(R.layout.nearby_stores_frg_store_item),
    STORE_LIST(R.layout.nearby_stores_frg_store_list);

    // Reverse lookup from layout id (used as view type) to the enum value.
    private static final androidx.collection.ArrayMap<Integer, NearbyStoreViewType> BY_VALUE = new androidx.collection.ArrayMap<>();

    static {
        NearbyStoreViewType[] values = NearbyStoreViewType.values();
        // If two constants shared a layout id, the later one would replace the earlier in the map.
        for (NearbyStoreViewType value : values) {
            BY_VALUE.put(value.getLayoutId(), value);
        }
    }

    private final int layoutId;

    NearbyStoreViewType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static NearbyStoreViewType fromLayoutId(int layoutId) {
        return BY_VALUE.get(layoutId);
    }

    public int getLayoutId() {
        return layoutId;
    }
}
