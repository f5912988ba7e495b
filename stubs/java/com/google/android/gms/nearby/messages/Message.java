package com.google.android.gms.nearby.messages;

import java.util.Arrays;

/**
 * Stand-in for Nearby Messages' Message (not served here): content bytes under a namespace and
 * type. Beacon ids use the type "__i_beacon_id" in the reserved namespace.
 */
public class Message {

    public static final String MESSAGE_NAMESPACE_RESERVED = "__reserved_namespace";
    public static final String MESSAGE_TYPE_I_BEACON_ID = "__i_beacon_id";

    private final byte[] content;
    private final String namespace;
    private final String type;

    public Message(byte[] content) {
        this(content, "", "");
    }

    public Message(byte[] content, String namespace, String type) {
        this.content = content;
        this.namespace = namespace;
        this.type = type;
    }

    public byte[] getContent() {
        return content;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Message)) {
            return false;
        }
        Message m = (Message) o;
        return Arrays.equals(content, m.content) && namespace.equals(m.namespace) && type.equals(m.type);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content) * 31 + type.hashCode();
    }
}
