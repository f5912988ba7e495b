/*
 * Represents an indexing action as a Bundle of string entries and nested action Bundles. Builder
 * collects keys into one Bundle, and build passes that same Bundle to the Action without copying
 * it. newAction first builds an inner action holding id, name and url. It then builds an outer
 * action holding the type, with the inner action's Bundle under "object".
 */
package app.indexing;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;

@Deprecated
public class Action {
    final Bundle data;

    /**
     * Keeps the caller's Bundle itself, so further calls on the same Builder after build also
     * change the built Action.
     */
    Action(Bundle bundle) {
      this.data = bundle;
    }

    public final Bundle getData() {
        return this.data;
    }

    /**
     * An action of the given type on one object: the object carries the name, the id and the url.
     */
    public static Action newAction(String type, String name, Uri id, Uri url) {
        // id must be non-null because toString is called on it directly, while name and url are
        // checked inside the builder.
        Action object = new Action.Builder().setId(id.toString()).setName(name).setUrl(url).build();
        return new Action.Builder().putString("type", type).putObject("object", object).build();
    }

    @Deprecated
    public static class Builder {
        final Bundle bundle = new Bundle();

        public Action build() {
            return new Action(this.bundle);
        }

        /**
         * A null id is skipped and leaves no "id" key, unlike name and url, which throw on null.
         */
        public Action.Builder setId(String str) {
            if (str != null) {
                putString("id", str);
            }
            return this;
        }

        public Action.Builder setName(String str) {
            Preconditions.checkNotNull(str);
            putString("name", str);
            return this;
        }

        public Action.Builder setUrl(Uri uri) {
            Preconditions.checkNotNull(uri);
            putString("url", uri.toString());
            return this;
        }

        /**
         * A null key throws through checkNotNull, while a null value is dropped and leaves no
         * entry.
         */
        public Action.Builder putString(String key, String value) {
            Preconditions.checkNotNull(key);
            if (value != null) {
                this.bundle.putString(key, value);
            }
            return this;
        }

        public Action.Builder putObject(String key, Action value) {
            Preconditions.checkNotNull(key);
            if (value != null) {
                // Only the nested action's Bundle is stored, so a reader finds a Bundle under the
                // key, not an Action.
                this.bundle.putParcelable(key, value.data);
            }
            return this;
        }
    }
}
