package com.google.android.gms.nearby.messages;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for Nearby Messages' MessageFilter (not served here): the iBeacon proximity UUIDs a
 * subscription matches; a null major or minor matches every value.
 */
public class MessageFilter {

    private final List<UUID> iBeaconUuids;

    private MessageFilter(List<UUID> iBeaconUuids) {
        this.iBeaconUuids = Collections.unmodifiableList(iBeaconUuids);
    }

    public boolean matches(IBeaconId id) {
        return iBeaconUuids.contains(id.getProximityUuid());
    }

    public static final class Builder {
        private final List<UUID> uuids = new ArrayList<>();

        public Builder includeIBeaconIds(UUID proximityUuid, Short major, Short minor) {
            uuids.add(proximityUuid);
            return this;
        }

        public MessageFilter build() {
            return new MessageFilter(new ArrayList<>(uuids));
        }
    }
}
