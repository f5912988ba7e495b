/*
 * Receives broadcasts and does nothing with them, because its onReceive body is empty.
 */
package ht.spotlig.rakutenchk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class WBTReminderCheckReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
    }
}
