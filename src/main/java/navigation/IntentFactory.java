package navigation;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import kotlin.jvm.functions.Function2;

/**
 * Builds the intent of a screen from its key (an R.string.scheme_open_* id) and its parameters.
 */
public interface IntentFactory {

    Intent createIntent(int index, Context context, Parcelable data);

    default Intent registeredIntent(int index, Context context, Parcelable data) {
        return createIntent(index, context, data);
    }

    default Intent registered(int index, Context context, Parcelable data) {
        return createIntent(index, context, data);
    }

    default Intent create(int index, Context context, Parcelable data) {
        return createIntent(index, context, data);
    }

    /** Maps a requested key to the key whose creator is used. */
    interface IndexMapper {
        int map(int index);
    }

    /** Creates the intent of one screen. */
    interface IntentCreator<T> {
    }

    interface Factory<T> extends IntentCreator<T> {
    }

    interface ParcelableIntentCreator<T> extends Factory<T> {
        Intent create(Context context, Object data);
    }

    /**
     * A creator from a function of the context and the screen's parameters; the parameters must be
     * of the type the function takes.
     */
    class Creator<T> implements ParcelableIntentCreator<T> {
        private final Function2<? super Context, ?, ? extends Intent> builder;

        public Creator(Function2<? super Context, ?, ? extends Intent> builder) {
            this.builder = builder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Intent create(Context context, Object data) {
            return ((Function2<Context, Object, Intent>) builder).invoke(context, data);
        }
    }
}
