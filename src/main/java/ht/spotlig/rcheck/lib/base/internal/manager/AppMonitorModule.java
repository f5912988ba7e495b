package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.holder.LogEvent;
import app.holder.NamesHolder;
import app.holder.StringHolder;
import app.holder.StringTriple;
import app.holder.ThrowableHolder;
import app.startup.Labeled;
import app.startup.SdkInitializer;
import ht.spotlig.lib.appmodule.AppModule;

/**
 * Hands the app's start, foreground and background changes, labeled screens, events, trigger
 * points and handled exceptions to every log target, in list order. A module of the application:
 * created with it.
 */
public class AppMonitorModule implements AppModule, Application.ActivityLifecycleCallbacks {

    private final List<SdkInitializer> targets;

    private Application application;
    private Context context;
    private int startedActivities;

    public AppMonitorModule(List<SdkInitializer> targets) {
        this.targets = targets == null ? Collections.<SdkInitializer>emptyList() : targets;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    /**
     * Starts every target and follows the application's activities from now on.
     */
    @Override
    public void create() {
        application.registerActivityLifecycleCallbacks(this);
        for (SdkInitializer target : targets) {
            target.onApplicationStart(application);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void logEvent(LogEvent event) {
        for (SdkInitializer target : targets) {
            target.onEvent(event);
        }
    }

    public void logException(Throwable throwable) {
        final ThrowableHolder holder = new ThrowableHolder(throwable);
        for (SdkInitializer target : targets) {
            target.onException(holder);
        }
    }

    public void logTriggerPoint(String triggerPoint) {
        final StringTriple triple = new StringTriple(triggerPoint);
        for (SdkInitializer target : targets) {
            target.onTriggerPoint(triple);
        }
    }

    /**
     * The lines the targets keep (e.g. the rotating log), in target order.
     */
    public List<String> getLogs() {
        final List<String> lines = new ArrayList<>();
        for (SdkInitializer target : targets) {
            final NamesHolder names = target.getLines();
            if (names != null && names.names != null) lines.addAll(names.names);
        }
        return lines;
    }

    private static Labeled labeled(Activity activity) {
        return activity instanceof Labeled && ((Labeled) activity).getLabel() != null
                ? (Labeled) activity : null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final Labeled labeled = labeled(activity);
        if (labeled == null) return;
        final StringHolder name = new StringHolder(labeled.getLabel());
        for (SdkInitializer target : targets) target.onScreenCreate(name, labeled);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (SdkInitializer target : targets) target.onForeground(context != null ? context : activity);
        }
        final Labeled labeled = labeled(activity);
        if (labeled == null) return;
        final StringHolder name = new StringHolder(labeled.getLabel());
        for (SdkInitializer target : targets) target.onScreenStart(name, labeled);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        final Labeled labeled = labeled(activity);
        if (labeled == null) return;
        final StringHolder name = new StringHolder(labeled.getLabel());
        for (SdkInitializer target : targets) target.onScreenResume(name, labeled);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final Labeled labeled = labeled(activity);
        if (labeled == null) return;
        final StringHolder name = new StringHolder(labeled.getLabel());
        for (SdkInitializer target : targets) target.onScreenPause(name, labeled);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final Labeled labeled = labeled(activity);
        if (labeled != null) {
            final StringHolder name = new StringHolder(labeled.getLabel());
            for (SdkInitializer target : targets) target.onScreenStop(name, labeled);
        }
        if (startedActivities > 0 && --startedActivities == 0) {
            for (SdkInitializer target : targets) target.onBackground(context != null ? context : activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        final Labeled labeled = labeled(activity);
        if (labeled == null) return;
        final StringHolder name = new StringHolder(labeled.getLabel());
        for (SdkInitializer target : targets) target.onScreenDestroy(name, labeled);
    }
}
