/*
 * Holds shared RxJava callbacks for strings. Only nonEmptyPredicate is exposed, and it passes a
 * string only when TextUtils.isEmpty is false, rejecting null and zero-length input.
 */
package app.util2;

import android.text.TextUtils;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public final class NonEmptyPredicates {
    private static final Function<String, Boolean> nonEmptyToBoolean =
            source -> !TextUtils.isEmpty(source);

    private static final Predicate<String> nonEmptyPredicate =
            source -> !TextUtils.isEmpty(source);

    private static final Predicate<Boolean> identityPredicate = source -> source;

    public static Predicate<String> getNonEmptyPredicate() {
        return nonEmptyPredicate;
    }
}
