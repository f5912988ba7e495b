/*
 * Lifecycle contract for an app module: init, onCreate and destroy receive the Application, while
 * attach and detach receive a Context.
 */
package ht.spotlig.lib.module;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Keep;

public interface AppModule {
    void init(Application application);

    void onCreate(Application application, Bundle state);

    @Keep
    void destroy(Application application);

    void attach(Context context, boolean resuming);

    void detach(Context context);
}
