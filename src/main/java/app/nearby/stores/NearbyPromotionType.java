/*
 * Pairs each promotion row kind with its layout resource, and turns a layout id, used as the
 * adapter's view type, back into its constant.
 */
package app.nearby.stores;

import ht.spotlig.rakutenchk.R;

public enum NearbyPromotionType {

    PROMOTION(R.layout.nearby_stores_frg_store_promotion),
    SEE_ALL(R.layout.nearby_stores_frg_store_promotion_see_all);

    // Reverse lookup from layout id (used as view type) to the enum value.
    private static final androidx.collection.ArrayMap<Integer, NearbyPromotionType> BY_LAYOUT = new androidx.collection.ArrayMap<>();

    static {
        // Java creates enum constants before it runs this block, so values() is complete here; an
        // id missing from the map makes fromLayoutId() return null.
        NearbyPromotionType[] values = NearbyPromotionType.values();
        for (NearbyPromotionType value : values) {
            BY_LAYOUT.put(value.getLayoutId(), value);
        }
    }

    private final int layoutId;

    NearbyPromotionType(int layoutId) {
        this.layoutId = layoutId;
    }

    public static NearbyPromotionType fromLayoutId(int layoutId) {
        return BY_LAYOUT.get(layoutId);
    }

    public int getLayoutId() {
        return layoutId;
    }
}
