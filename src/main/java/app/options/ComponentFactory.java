/*
 * create builds a Scanner subtype from a context, a Flagged and typed options; marker interfaces
 * tag options required or optional, DefaultOption being an empty required one.
 */
package app.options;

import android.content.Context;

import errors.LightSdkException;

public interface ComponentFactory<O extends ComponentFactory.Option, T extends Scanner> {

    interface Option {

        interface RequiredOption extends Option {
        }

        interface OptionalOption extends Option {
        }
    }

    final class DefaultOption implements Option.RequiredOption {
    }

    T create(Context context, Flagged flagged, O options) throws LightSdkException;
}
