package ht.spotlig.lib.appmodule;

import android.app.Activity;
import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

/**
 * A module that also follows each activity: the application adds the observer this returns to the
 * lifecycle of every activity it creates.
 */
public interface ActivityAwareLifecycleModule extends AppLifecycleModule {
    LifecycleObserver createLifecycleObserver(Activity activity, Bundle savedInstanceState);
}
