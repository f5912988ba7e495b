package standin.watch;

import android.content.Intent;
import android.os.Parcelable;

import com.google.android.gms.wearable.MessageEvent;

import java.io.IOException;

import ht.spotlig.rcheckwear.model.BinaryPayload;

/**
 * Stand-in for the watch, a device that can't be had here: it makes the messages the watch sends
 * to the phone (a path from R.string.phone_capability_*, a request id, its node id and a payload),
 * to be handed to the phone's wear listener service as the Wearable library would, and reads the
 * phone's answers from the intents that start the phone's message sender.
 */
public final class Watch {

    public static final String NODE_ID = "watch-node";

    private Watch() {
    }

    /**
     * A message from this watch; a null payload sends no data.
     */
    public static MessageEvent message(final String path, final int requestId, final BinaryPayload payload) throws IOException {
        final byte[] data = payload == null ? new byte[0] : payload.toBytes();
        return new MessageEvent() {
            @Override
            public int getRequestId() {
                return requestId;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getSourceNodeId() {
                return NODE_ID;
            }
        };
    }

    /**
     * The path the phone answers on, from an intent that starts the phone's message sender.
     */
    public static String replyPath(Intent senderIntent) {
        return senderIntent.getStringExtra("WearMessageSender#REQUEST_PATH");
    }

    /**
     * The node the phone answers, from an intent that starts the phone's message sender.
     */
    public static String replyNode(Intent senderIntent) {
        return senderIntent.getStringExtra("WearMessageSender#TARGET_NODE_ID");
    }

    /**
     * The phone's answer as the watch receives it: the payload's bytes read back with its creator.
     */
    public static <T extends BinaryPayload> T reply(Intent senderIntent, Parcelable.Creator<T> creator) throws IOException {
        final BinaryPayload sent = senderIntent.getParcelableExtra("WearMessageSender#DATA");
        final byte[] data = sent.toBytes();
        final android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.unmarshall(data, 0, data.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
