package stubs.playservices;

import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' side of Firebase Cloud Messaging registration. Play services (a
 * host program) is not on this machine, so the served messaging library's RPC to it would never be
 * answered. This Robolectric shadow of the library's Rpc answers a token request as Play services
 * does: a registration token for this app instance, made from the instance id ("appid", which
 * Firebase Installations keeps per install) and the sender, so it stays the same for one install and
 * differs between installs. A delete request is answered "unregistered". It delivers no messages.
 */
@Implements(className = "com.google.android.gms.cloudmessaging.Rpc")
public class CloudMessagingStandIn {

    @Implementation
    protected Task<Bundle> send(Bundle request) {
        Bundle reply = new Bundle();
        String instance = request.getString("appid");
        if (instance == null) {
            reply.putString("error", "INVALID_PARAMETERS");
        } else if ("1".equals(request.getString("delete"))) {
            reply.putString("unregistered", instance);
        } else {
            reply.putString("registration_id", instance + ":" + digest(instance + "/" + request.getString("sender")));
        }
        return Tasks.forResult(reply);
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
