package com.google.android.gms.nearby;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.nearby.messages.MessagesClient;
import com.google.android.gms.nearby.messages.MessagesOptions;

/**
 * Stand-in for Play services Nearby (not served here): hands out the Nearby Messages client of
 * this stand-in. There are no nearby devices, so subscriptions are kept but nothing is found.
 */
public final class Nearby {

    private Nearby() {
    }

    public static MessagesClient getMessagesClient(Activity activity, MessagesOptions options) {
        return MessagesClient.of(activity.getApplicationContext());
    }

    public static MessagesClient getMessagesClient(Context context, MessagesOptions options) {
        return MessagesClient.of(context.getApplicationContext());
    }

    public static MessagesClient getMessagesClient(Context context) {
        return MessagesClient.of(context.getApplicationContext());
    }
}
