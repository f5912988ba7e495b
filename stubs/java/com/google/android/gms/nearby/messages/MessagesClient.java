package com.google.android.gms.nearby.messages;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Nearby Messages' MessagesClient (not served here). It keeps the subscriptions of
 * listeners and of PendingIntents. With no nearby devices nothing is found, so no listener is
 * called and no intent is sent. handleIntent reads the found and lost messages that an intent
 * delivered to a subscribed PendingIntent carries, under the extras below.
 */
public class MessagesClient {

    public static final String EXTRA_FOUND = "com.google.android.gms.nearby.messages.FOUND";
    public static final String EXTRA_LOST = "com.google.android.gms.nearby.messages.LOST";
    private static final String EXTRA_TYPE = ".type";

    private static final Map<Context, MessagesClient> CLIENTS = new WeakHashMap<>();

    private final Map<MessageListener, SubscribeOptions> listeners = new ConcurrentHashMap<>();
    private final Map<PendingIntent, SubscribeOptions> intents = new ConcurrentHashMap<>();

    public static synchronized MessagesClient of(Context context) {
        MessagesClient client = CLIENTS.get(context);
        if (client == null) {
            client = new MessagesClient();
            CLIENTS.put(context, client);
        }
        return client;
    }

    public void subscribe(MessageListener listener, SubscribeOptions options) {
        listeners.put(listener, options);
    }

    public void unsubscribe(MessageListener listener) {
        listeners.remove(listener);
    }

    public void subscribe(PendingIntent pendingIntent, SubscribeOptions options) {
        intents.put(pendingIntent, options);
    }

    public void unsubscribe(PendingIntent pendingIntent) {
        intents.remove(pendingIntent);
    }

    public boolean isSubscribed(PendingIntent pendingIntent) {
        return intents.containsKey(pendingIntent);
    }

    public void handleIntent(Intent intent, MessageListener listener) {
        for (Message message : read(intent, EXTRA_FOUND)) {
            listener.onFound(message);
        }
        for (Message message : read(intent, EXTRA_LOST)) {
            listener.onLost(message);
        }
    }

    /**
     * Puts a message on an intent under EXTRA_FOUND or EXTRA_LOST, as handleIntent reads it.
     */
    public static Intent putMessage(Intent intent, String extra, Message message) {
        ArrayList<byte[]> contents = new ArrayList<>();
        Object existing = intent.getSerializableExtra(extra);
        if (existing instanceof ArrayList) {
            for (Object o : (ArrayList<?>) existing) {
                contents.add((byte[]) o);
            }
        }
        contents.add(message.getContent());
        return intent.putExtra(extra, contents).putExtra(extra + EXTRA_TYPE, message.getType());
    }

    private static ArrayList<Message> read(Intent intent, String extra) {
        ArrayList<Message> messages = new ArrayList<>();
        Object contents = intent.getSerializableExtra(extra);
        if (contents instanceof ArrayList) {
            String type = intent.getStringExtra(extra + EXTRA_TYPE);
            for (Object content : (ArrayList<?>) contents) {
                messages.add(new Message((byte[]) content, Message.MESSAGE_NAMESPACE_RESERVED,
                        type != null ? type : Message.MESSAGE_TYPE_I_BEACON_ID));
            }
        }
        return messages;
    }
}
