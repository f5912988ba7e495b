/*
 * Routes each lifecycle event to the matching final method of a LifecycleDelegate, making at most
 * one call per event.
 */
package ht.spotlig.lib.mvp.presenter;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class LifecycleDelegate_LifecycleAdapter implements GeneratedAdapter {
  final LifecycleDelegate delegate;

  LifecycleDelegate_LifecycleAdapter(LifecycleDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    // Calls with onAny set do nothing, because LifecycleDelegate has no any-event method, and
    // events without a matching branch fall through without a call.
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE) {
      // With a logger, the call happens only if the logger approves the method name; without one,
      // the call always happens.
      if (!hasLogger || logger.approveCall("create", 1)) {
        delegate.create();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      if (!hasLogger || logger.approveCall("start", 1)) {
        delegate.start();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME) {
      if (!hasLogger || logger.approveCall("resume", 1)) {
        delegate.resume();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_PAUSE) {
      if (!hasLogger || logger.approveCall("pause", 1)) {
        delegate.pause();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_STOP) {
      if (!hasLogger || logger.approveCall("stop", 1)) {
        delegate.stop();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("destroy", 1)) {
        delegate.destroy();
      }
      return;
    }
  }
}
