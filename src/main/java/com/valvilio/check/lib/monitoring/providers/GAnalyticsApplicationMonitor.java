package com.valvilio.check.lib.monitoring.providers;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.XmlRes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

import app.startup.Labeled;

import app.holder.StringHolder;
import app.holder.ThrowableHolder;
import app.holder.LogEvent;

import app.log.NoOpTracker;

import w3.d_2;
import w3.e_2;
import w3.f_2;
import w3.h_2;
import w3.k_2;

public final class GAnalyticsApplicationMonitor extends NoOpTracker {
    private final Bundle args;

    private String userId;
    /**
     * Hits pass through this subject and are sent on the main thread. A PublishSubject does not
     * replay, so hits emitted before initApp subscribes are lost.
     */
    private final PublishSubject<Map<String, String>> events = PublishSubject.create();
    private k_2 tracker;

    @Keep
    public GAnalyticsApplicationMonitor(Bundle args) {
        this.args = args;
    }

    @NonNull
    public static Bundle createArguments(@NonNull String userId, @XmlRes int trackerResId) {
        final Bundle args = new Bundle();
        args.putString("GanalyticsUserId", userId);
        args.putInt("GanalyticsTrackerResId", trackerResId);
        return args;
    }

    /**
     * Hits are discarded while no tracker exists, for example when no arguments were given.
     */
    private void sendHit(Map<String, String> event) {
        if (tracker != null) {
            tracker.e(event);
        }
    }

    @Override
    public void setHook(@NonNull LogEvent hit) {
        // The screen name falls back from label to name to category; the first non-empty one wins.
        // An IllegalStateException thrown anywhere in this block is swallowed, so that hit is not
        // sent.
        try {
            String screenName = hit.label;
            if (TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(hit.name)) {
                screenName = hit.name;
            }
            if (TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(hit.category)) {
                screenName = hit.category;
            }
            events.onNext(new e_2()
                    .e(hit.category)
                    .d(hit.action)
                    .f(screenName)
                    .c(1, hit.dimension)
                    .a());
        } catch (IllegalStateException e) {
            // ignored
        }
    }

    @Override
    public void setOptions(@NonNull ThrowableHolder throwable) {
        events.onNext(new f_2()
                .d(throwable.throwable.getMessage())
                .e(false)
                .a());
    }

    @Override
    public void initApp(@NonNull Application application) {
        super.initApp(application);
        final d_2 analytics = d_2.k(application);
        if (args != null) {
            userId = args.getString("GanalyticsUserId");
            final int trackerResId = args.getInt("GanalyticsTrackerResId");
            // The tracker is created only once; a repeated initApp keeps the existing one.
            if (tracker == null) {
                tracker = analytics.m(trackerResId);
                tracker.h(userId);
                tracker.f("&uid", userId);
            }
        }
        events.observeOn(AndroidSchedulers.mainThread()).subscribe(this::sendHit);
    }

    @Override
    public void release(@NonNull StringHolder hit, @NonNull Labeled label) {
        super.release(hit, label);
        if (tracker == null) {
            return;
        }
        // Empty values are ignored and send nothing.
        if (!TextUtils.isEmpty(hit.value)) {
            tracker.m(hit.value);
            events.onNext(new h_2().a());
        }
    }

}
