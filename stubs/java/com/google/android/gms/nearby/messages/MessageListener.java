package com.google.android.gms.nearby.messages;

/**
 * Stand-in for Nearby Messages' MessageListener (not served here): told when a subscribed message
 * is found or lost.
 */
public abstract class MessageListener {

    public void onFound(Message message) {
    }

    public void onLost(Message message) {
    }
}
