package ht.spotlig.rcheck.cache;

import ht.spotlig.rcheck.api.model.Brand;

/**
 * The brands' subscription state as the user edits it.
 */
public final class BrandCache {
    private BrandCache() {
    }

    /** A brand and whether the user now wants to follow it. */
    public static final class BrandEntry {
        private final Brand brand;
        private final boolean subscribed;

        public BrandEntry(Brand brand, boolean subscribed) {
            this.brand = brand;
            this.subscribed = subscribed;
        }

        public Brand getBrand() {
            return brand;
        }

        public boolean isSubscribed() {
            return subscribed;
        }
    }
}
