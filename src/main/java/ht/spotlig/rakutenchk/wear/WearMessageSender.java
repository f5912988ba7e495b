/*
 * Wraps WearMessageService so callers can send a BinaryPayload to a wear node at a message path.
 * sendMessageById turns a string resource into the path. sendMessage builds an intent aimed at
 * this service with putMessageExtras, starts the service with it, and hands the started intent
 * back.
 */
package ht.spotlig.rakutenchk.wear;

import android.content.Context;
import android.content.Intent;

import ht.spotlig.rcheckwear.model.BinaryPayload;

import app.wear.WearMessageService;

public class WearMessageSender extends WearMessageService {

    public WearMessageSender() {
        super(WearMessageSender.class.getName());
    }

    static <T extends BinaryPayload> Intent buildIntent(Context context, String path, String nodeId, T payload) {
        return WearMessageService.putMessageExtras(new Intent(context, WearMessageSender.class), path, nodeId, payload);
    }

    public static <T extends BinaryPayload> Intent sendMessageById(Context context, int pathId, String nodeId, T payload) {
        // pathId must name a string resource; getString throws Resources.NotFoundException
        // otherwise.
        String path = context.getString(pathId);
        return sendMessage(context, path, nodeId, payload);
    }

    public static <T extends BinaryPayload> Intent sendMessage(Context context, String path, String nodeId, T payload) {
        Intent intent = buildIntent(context, path, nodeId, payload);
        context.startService(intent);
        return intent;
    }
}
