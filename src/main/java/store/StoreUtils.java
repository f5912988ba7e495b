/*
 * Helpers for store list responses: a view-type enum resolved from a label, a pass that shifts
 * every store's open, close and promotion times by one clock offset, and a lookup of the promotion
 * valid now. adjustElements edits the stores in place and returns the same object, so running it
 * twice adds the offset twice. getCurrentPromotion compares those stored times with Clock.now().
 */
package store;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.deeplink.Clock;

import ht.spotlig.rcheck.api.model.NearbyStore;
import ht.spotlig.rcheck.api.model.NearbyStoreElement;
import ht.spotlig.rcheck.api.model.NearbyStoreElements;
import ht.spotlig.rcheck.api.model.NearbyStoreList;
import ht.spotlig.rcheck.api.model.SingleStoreElement;
import ht.spotlig.rcheck.api.model.StorePromotion;

import java.util.Map;

public final class StoreUtils {
    public enum ViewType {
        STORES("stores"),
        MAP("map");

        /**
         * Filled once in the static block from values(), mapping each label, such as "map", to its
         * constant.
         */
        private static final Map<String, ViewType> BY_LABEL;

        public final String label;

        static {
            BY_LABEL = new ArrayMap<>();
            for (ViewType type : values()) {
                BY_LABEL.put(type.label, type);
            }
        }

        ViewType(String label) {
            this.label = label;
        }

        /**
         * Null, empty or unknown labels yield defaultValue; for example, fromLabel("map", STORES)
         * is MAP and fromLabel("list", STORES) is STORES.
         */
        public static ViewType fromLabel(String label, ViewType defaultValue) {
            if (TextUtils.isEmpty(label)) {
                return defaultValue;
            }

            return BY_LABEL.containsKey(label)
                    ? BY_LABEL.get(label)
                    : defaultValue;
        }
    }

    /**
     * Adds the same offset to every timestamp of one store and of its promotions; for example,
     * offset 1000 turns open time 5000 into 6000.
     */
    private static void shiftStore(NearbyStore store, Long offset) {
        store.setOpenTime(offset + store.getOpenTime());
        store.setCloseTime(offset + store.getCloseTime());
        for (StorePromotion promotion : store.getPromotions()) {
            promotion.setValidFrom(offset + promotion.getValidFrom());
            promotion.setValidUntil(offset + promotion.getValidUntil());
        }
    }

    public static NearbyStoreElements adjustElements(NearbyStoreElements elements) {
        // Shift the open/close and promotion timestamps of every store by an offset
        // derived from the response's base timestamp, if it has one.
        long serverClientTimeDifference = elements.getBaseTimestamp() > 0
                ? Clock.offsetFrom(elements.getBaseTimestamp())
                : Clock.defaultOffset();
        for (NearbyStoreElement element : elements.getElements()) {
            switch (element.getType()) {
                case SINGLE_STORE:
                    shiftStore(((SingleStoreElement) element).getStore(), serverClientTimeDifference);
                    break;
                // List elements shift each contained store; any other element type is left
                // untouched.
                case STORE_LIST:
                    for (NearbyStore store : ((NearbyStoreList) element).getStores()) {
                        shiftStore(store, serverClientTimeDifference);
                    }
                default:
                    break;
            }
        }
        return elements;
    }


    public static StorePromotion getCurrentPromotion(NearbyStore store) {
        long currentTime = Clock.now();
        for (StorePromotion promotion : store.getPromotions()) {
            if (promotion.getValidFrom() <= currentTime && currentTime <= promotion.getValidUntil()) {
                return promotion;
            }
        }
        // When no promotion covers the current time, the first one is returned, so the store needs
        // at least one promotion.
        return store.getPromotions().get(0);
    }
}
