/*
 * Adapts an RxJava Action to a Consumer of Long values: each accepted value is ignored and the
 * action runs.
 */
package ht.spotlig.rcheck.widget;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

class ActionConsumer implements Consumer<Long> {
    Action action;

    public void onNext(Long param) throws Exception {
        action.run();
    }

    @Override
    public void accept(Long o) throws Exception {
        onNext(o);
    }

}
