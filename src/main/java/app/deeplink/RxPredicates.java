/*
 * Shared, stateless RxJava helpers for filtering and mapping strings and booleans; each getter
 * returns the same instance on every call. The non-empty predicate and mapper both treat null and
 * "" as empty. The true predicate unboxes its argument, so a null Boolean throws.
 */
package app.deeplink;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class RxPredicates {

    /**
     * Emits a boxed Boolean for a mapping step, where NON_EMPTY_PREDICATE would drop the item
     * instead.
     */
    private static final Function<String, Boolean> NON_EMPTY_MAPPER = new Function<String, Boolean>() {

        @Override
        public Boolean apply(String string) throws Exception {
            return !TextUtils.isEmpty(string);
        }
    };

    private static final Predicate<String> NON_EMPTY_PREDICATE = new Predicate<String>() {

        @Override
        public boolean test(String string) throws Exception {
            return !TextUtils.isEmpty(string);
        }
    };

    private static final Predicate<Boolean> TRUE_PREDICATE = new Predicate<Boolean>() {

        @Override
        public boolean test(Boolean aBoolean) throws Exception {
            return aBoolean;
        }
    };

    public static Predicate<String> getNonEmptyPredicate() {
        return NON_EMPTY_PREDICATE;
    }

    public static Predicate<Boolean> getTruePredicate() {
        return TRUE_PREDICATE;
    }

    public static Function<String, Boolean> getNonEmptyMapper() {
        return NON_EMPTY_MAPPER;
    }
}
