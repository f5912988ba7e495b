package stubs.playservices;

import android.os.Bundle;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' side of Firebase Cloud Messaging registration. Play services (a
 * host program) is not on this machine, so the served messaging library's RPC to it would never be
 * answered. This Robolectric shadow of the library's Rpc answers a token request as Play services
 * does: a registration token for this app instance, made from the instance id ("appid", which
 * Firebase Installations keeps per install) and the sender, so it stays the same for one install and
 * differs between installs. A delete request is answered "unregistered". A topic request ("gcm.topic",
 * naming the registration's token as its sender) subscribes that registration to the topic, or with
 * delete unsubscribes it. It delivers no messages. Its nested shadow answers the library's check that
 * Play services is on the device (made before it syncs its token and topics) as a device with it does.
 */
@Implements(className = "com.google.android.gms.cloudmessaging.Rpc")
public class CloudMessagingStandIn {

    /** The topics each registration (by its token) follows. */
    private static final Map<String, Set<String>> TOPICS = new ConcurrentHashMap<>();

    @Implementation
    protected Task<Bundle> send(Bundle request) {
        Bundle reply = new Bundle();
        String instance = request.getString("appid");
        String sender = request.getString("sender");
        String topic = request.getString("gcm.topic");
        boolean delete = "1".equals(request.getString("delete"));
        if (instance == null) {
            reply.putString("error", "INVALID_PARAMETERS");
        } else if (topic != null) {
            Set<String> followed = TOPICS.computeIfAbsent(sender, token -> ConcurrentHashMap.newKeySet());
            if (delete) {
                followed.remove(topic);
                reply.putString("unregistered", sender);
            } else {
                followed.add(topic);
                reply.putString("registration_id", sender);
            }
        } else if (delete) {
            reply.putString("unregistered", instance);
        } else {
            reply.putString("registration_id", instance + ":" + digest(instance + "/" + sender));
        }
        return Tasks.forResult(reply);
    }

    /** The topics ("/topics/name") that the registration with this token follows. */
    public static Set<String> topics(String token) {
        return Collections.unmodifiableSet(TOPICS.getOrDefault(token, Collections.emptySet()));
    }

    /** The messaging library's check for Play services' package (allowed to send cloud messages). */
    @Implements(className = "com.google.firebase.messaging.Metadata")
    public static class PlayServicesPresent {

        @Implementation
        protected boolean isGmscorePresent() {
            return true;
        }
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
