/*
 * RxJava Consumer of ApiResult values; U names the error body type.
 */
package api.result;

import io.reactivex.functions.Consumer;

public interface ResultConsumer<T, U> extends Consumer<ApiResult<T>> {

}
