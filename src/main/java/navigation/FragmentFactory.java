package navigation;

import android.content.Context;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Builds the fragment of a screen from its key (an R.id.frg_* id) and its parameters.
 */
public interface FragmentFactory {

    Fragment createFragment(int index, Context context, Parcelable data);

    Fragment createFragmentBare(int index, Context context);

    default Fragment register(int index, Context context, Parcelable data) {
        return createFragment(index, context, data);
    }

    default Fragment register(int index, Context context) {
        return createFragmentBare(index, context);
    }

    default Fragment create(int index, Context context, Parcelable data) {
        return createFragment(index, context, data);
    }

    /** Maps a requested key to the key whose creator is used. */
    interface IndexMapper {
        int map(int index);
    }

    /** Creates the fragment of one screen. */
    interface Factory<T, F extends Fragment> {
    }

    interface ParcelableCreator<T, F extends Fragment> extends Factory<T, F> {
        F create(Context context, Object data);
    }

    interface BareCreator<T, F extends Fragment> extends Factory<T, F> {
        F create(Context context);
    }

    /**
     * A creator from a function of the context and the screen's parameters; the parameters must be
     * of the type the function takes.
     */
    class Creator<T, F extends Fragment> implements ParcelableCreator<T, F> {
        private final Function2<? super Context, ?, ? extends F> builder;

        public Creator(Function2<? super Context, ?, ? extends F> builder) {
            this.builder = builder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public F create(Context context, Object data) {
            return ((Function2<Context, Object, F>) builder).invoke(context, data);
        }
    }

    /** A creator from a function of the context alone. */
    class ContextCreator<T, F extends Fragment> implements BareCreator<T, F> {
        private final Function1<? super Context, ? extends F> builder;

        public ContextCreator(Function1<? super Context, ? extends F> builder) {
            this.builder = builder;
        }

        @Override
        public F create(Context context) {
            return builder.invoke(context);
        }
    }
}
