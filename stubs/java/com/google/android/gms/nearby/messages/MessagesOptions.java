package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' MessagesOptions (not served here): the permissions a client asks
 * for (NearbyPermissions.BLE = 2).
 */
public final class MessagesOptions {

    private final int permissions;

    private MessagesOptions(int permissions) {
        this.permissions = permissions;
    }

    public int getPermissions() {
        return permissions;
    }

    public static final class Builder {
        private int permissions;

        public Builder setPermissions(int permissions) {
            this.permissions = permissions;
            return this;
        }

        public MessagesOptions build() {
            return new MessagesOptions(permissions);
        }
    }
}
