package com.google.android.gms.nearby.messages;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Stand-in for Nearby Messages' IBeaconId (not served here): reads a beacon-id message's 20 bytes
 * as proximity UUID (16), major (2) and minor (2).
 */
public class IBeaconId {

    private final UUID proximityUuid;
    private final short major;
    private final short minor;

    public IBeaconId(UUID proximityUuid, short major, short minor) {
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
    }

    public static IBeaconId from(Message message) {
        ByteBuffer buffer = ByteBuffer.wrap(message.getContent());
        UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        return new IBeaconId(uuid, buffer.getShort(), buffer.getShort());
    }

    public UUID getProximityUuid() {
        return proximityUuid;
    }

    public short getMajor() {
        return major;
    }

    public short getMinor() {
        return minor;
    }
}
